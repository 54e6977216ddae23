/*
 * Stand-in for the QR scanner (com.king.zxing), whose camera libraries no registry serves here. The
 * camera is a device and is not rebuilt: this screen only waits to be closed. A scan's text comes
 * back in the result intent's EXTRA_SCAN_RESULT, read by i.e().
 */
package com.king.zxing;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {

    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("QR scanner (camera not available)");
        setContentView(view);
    }
}
