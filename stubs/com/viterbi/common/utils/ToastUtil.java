/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves: short
 * messages on screen, as system toasts over utilcodex's application context.
 */
package com.viterbi.common.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtil {

    public static void showMessage(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A hint asks the user to act, so it stays longer.
     */
    public static void showHint(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
    }
}
