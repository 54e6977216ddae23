/*
 * Stand-in for the maker's base library (com.viterbi.common), under its compiled short name: debug
 * logging.
 */
package com.viterbi.common.f;

import android.util.Log;

public class f {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
