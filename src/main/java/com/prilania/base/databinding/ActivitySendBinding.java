/*
 * Holds the send screen's tip text, progress bar and count text, each found by id once when the
 * binding is built over the inflated root view.
 */
package com.prilania.base.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.StaticLayoutBinding;

import com.gkdwy.wtwxyjgkd.R;

/**
 * Binding of layout/activity_send.xml: its views by id.
 */
public class ActivitySendBinding extends StaticLayoutBinding {

    public final TextView tvTips;
    public final ProgressBar progress;
    public final TextView tvCount;

    public ActivitySendBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        tvTips = find(R.id.tv_tips);
        // Declared as ProgressBar; any subclass in the layout also fits.
        progress = find(R.id.progress);
        tvCount = find(R.id.tv_count);
    }
}
