/*
 * Holds the nine buttons of the start screen, found by id as the binding is built over the
 * inflated root. MainActivity attaches one click listener to each of them.
 */
package com.prilania.base.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.StaticLayoutBinding;

import com.gkdwy.wtwxyjgkd.R;

/**
 * Binding of layout/activity_main.xml: its views by id.
 */
public class ActivityMainBinding extends StaticLayoutBinding {

    public final Button btnReceive;
    public final Button btnSendContact;
    public final Button btnSendFiles;
    public final Button btnReceived;
    public final Button btnImages;
    public final Button btnVideos;
    public final Button btnAudio;
    public final Button btnContacts;
    public final Button btnDevice;

    public ActivityMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // A field left null by a missing id would make the setOnClickListener call in
        // MainActivity.bindEvent throw NullPointerException.
        btnReceive = find(R.id.btn_receive);
        btnSendContact = find(R.id.btn_send_contact);
        btnSendFiles = find(R.id.btn_send_files);
        btnReceived = find(R.id.btn_received);
        btnImages = find(R.id.btn_images);
        btnVideos = find(R.id.btn_videos);
        btnAudio = find(R.id.btn_audio);
        btnContacts = find(R.id.btn_contacts);
        btnDevice = find(R.id.btn_device);
    }
}
