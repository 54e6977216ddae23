/*
 * Stand-in for the maker's base library (com.viterbi.common), under its compiled short name:
 * another name of com.viterbi.common.utils.ToastUtil.
 */
package com.viterbi.common.f;

import com.viterbi.common.utils.ToastUtil;

public class k {

    public static void a(String hint) {
        ToastUtil.showHint(hint);
    }

    public static void b(String message) {
        ToastUtil.showMessage(message);
    }
}
