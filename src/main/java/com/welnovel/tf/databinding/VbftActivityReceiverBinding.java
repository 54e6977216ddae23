/*
 * Holds the receiver screen's back control, its QR image, two texts for the hotspot name and
 * password, and a container. Each is looked up by id once when the binding is built over the
 * inflated root.
 */
package com.welnovel.tf.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.StaticLayoutBinding;

import com.welnovel.tf.R;

/**
 * Binding of layout/vbft_activity_receiver.xml: its views by id.
 */
public class VbftActivityReceiverBinding extends StaticLayoutBinding {

    public final TextView imgBack;
    public final ImageView imgQr;
    public final TextView txtHotSpotName;
    public final TextView txtHotSpotPs;
    public final FrameLayout container;

    public VbftActivityReceiverBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // Field types must match the views in the layout; find's unchecked cast turns a mismatch
        // into a ClassCastException on this line.
        imgBack = find(R.id.img_back);
        imgQr = find(R.id.img_qr);
        txtHotSpotName = find(R.id.txt_hot_spot_name);
        txtHotSpotPs = find(R.id.txt_hot_spot_ps);
        container = find(R.id.container);
    }
}
