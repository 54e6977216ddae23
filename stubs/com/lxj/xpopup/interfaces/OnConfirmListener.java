/*
 * Stand-in for the XPopup dialog library (com.lxj.xpopup): the confirm listener.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {

    void onConfirm();
}
