/*
 * Stand-in for the XPopup dialog library (com.lxj.xpopup), under its compiled short names; no
 * registry serves it. Only the confirm dialog the app asks for is here.
 */
package com.lxj.xpopup;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.d.c_2;

public class a_2 {

    /**
     * Builds popups for a context.
     */
    public static class a_3 {

        private final Context context;

        public a_3(Context context) {
            this.context = context;
        }

        /**
         * A confirm dialog with title and content; OK calls the listener, cancel only closes it.
         */
        public AlertDialog a(String title, String content, c_2 confirmListener) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmListener.a())
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
