/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves: short
 * messages on screen, through utilcodex's ToastUtils. com.viterbi.common.util.ToastUtil and
 * com.viterbi.common.f.k are other names of this class.
 */
package com.viterbi.common.utils;

import com.blankj.utilcode.util.ToastUtils;

public class ToastUtil {

    public static void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * A hint asks the user to act, so it stays longer.
     */
    public static void showHint(String message) {
        ToastUtils.showLong(message);
    }
}
