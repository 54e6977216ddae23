/*
 * Stand-in for the maker's ad core (com.viterbi.basecore), under its compiled short name. Ads are not
 * rebuilt: the container is left empty.
 */
package com.viterbi.basecore;

import android.app.Activity;
import android.view.ViewGroup;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    public static c_2 c() {
        return INSTANCE;
    }

    public void k(Activity activity, ViewGroup container) {
    }
}
