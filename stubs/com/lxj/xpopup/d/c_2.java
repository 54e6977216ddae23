/*
 * Stand-in for the XPopup dialog library (com.lxj.xpopup), under its compiled short name: the
 * confirm listener.
 */
package com.lxj.xpopup.d;

public interface c_2 {

    void a();
}
