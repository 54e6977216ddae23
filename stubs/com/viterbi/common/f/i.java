/*
 * Stand-in for the maker's base library (com.viterbi.common), under its compiled short name: string
 * values in the app's default preferences.
 */
package com.viterbi.common.f;

import android.content.Context;
import android.preference.PreferenceManager;

public class i {

    /**
     * The value saved under key, or null.
     */
    public static String c(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void f(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
