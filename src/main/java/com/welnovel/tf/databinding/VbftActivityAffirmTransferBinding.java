/*
 * Binding of the send-confirmation layout. Its constructor keeps only the list view as a field.
 * setOnClickListener hooks one listener to the back, cancel and send views, which the listener
 * must then tell apart by id.
 */
package com.welnovel.tf.databinding;

import android.view.View;

import androidx.databinding.StaticLayoutBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovel.tf.R;

/**
 * Binding of layout/vbft_activity_affirm_transfer.xml: its views by id.
 */
public class VbftActivityAffirmTransferBinding extends StaticLayoutBinding {

    public final RecyclerView rvListBody;

    public VbftActivityAffirmTransferBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // This is the only view kept as a field; the three clickable views are looked up again at
        // each setOnClickListener call.
        rvListBody = find(R.id.rv_list_body);
    }

    /**
     * The layout's click listener: back, cancel and send.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Each call replaces the listener on all three views. A missing id makes find return null
        // and this call throw NullPointerException.
        find(R.id.ic_back).setOnClickListener(listener);
        find(R.id.btn_cancel).setOnClickListener(listener);
        find(R.id.tv_send).setOnClickListener(listener);
    }
}
