/*
 * Stand-in for the QR scanner (com.king.zxing), under its compiled short name: reads a scan's text.
 */
package com.king.zxing;

import android.content.Intent;

public class i {

    public static String e(Intent data) {
        return data.getStringExtra(CaptureActivity.EXTRA_SCAN_RESULT);
    }
}
