/*
 * Stand-in for the maker's base library (com.viterbi.common), under its compiled short name:
 * another name of com.viterbi.common.utils.PermissionUtil.
 */
package com.viterbi.common.f;

import android.content.Context;

import com.viterbi.common.utils.PermissionUtil;

public class p {

    public interface d_2 extends PermissionUtil.PermissionCallback {
    }

    public static void e(Context context, boolean flag1, boolean flag2, d_2 callback, String... permissions) {
        PermissionUtil.requestPermissions(context, flag1, flag2, callback, permissions);
    }
}
