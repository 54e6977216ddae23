/*
 * Stand-in for the maker's base library (com.viterbi.common): another name of
 * com.viterbi.common.utils.ToastUtil.
 */
package com.viterbi.common.util;

public class ToastUtil {

    public static void show(String message) {
        com.viterbi.common.utils.ToastUtil.showMessage(message);
    }
}
