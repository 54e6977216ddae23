/*
 * Stand-in for the maker's ad core (com.viterbi.basecore), which no registry serves. Ads are not
 * rebuilt: registering or attaching a screen does nothing.
 */
package com.viterbi.basecore;

import android.app.Activity;

public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
    }

    public void attach(Activity activity) {
    }
}
