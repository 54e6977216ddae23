package com.prilania.base.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gkdwy.wtwxyjgkd.R;
import com.prilania.base.ui.mime.contacts.ChooseContactsActivity;
import com.prilania.base.ui.mime.device.DeviceInfoActivity;
import com.prilania.base.ui.mime.file.MediaFileActivity;
import com.prilania.base.ui.mime.receive.ReceiveCountActivity;
import com.welnovel.tf.ui.mime.transfer.AffirmTransferActivity;
import com.welnovel.tf.ui.mime.transfer.ReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ReceiverActivity.class.getName(), click(activity, R.id.btn_receive).getComponent().getClassName());
        assertEquals(AffirmTransferActivity.class.getName(), click(activity, R.id.btn_send_contact).getComponent().getClassName());
        assertEquals(ReceiveCountActivity.class.getName(), click(activity, R.id.btn_received).getComponent().getClassName());
        assertEquals(ChooseContactsActivity.class.getName(), click(activity, R.id.btn_contacts).getComponent().getClassName());
        assertEquals(DeviceInfoActivity.class.getName(), click(activity, R.id.btn_device).getComponent().getClassName());
        int[] buttons = {R.id.btn_images, R.id.btn_videos, R.id.btn_audio};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(activity, buttons[i]);
            assertEquals(MediaFileActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra(MediaFileActivity.EXTRA_FILE_TYPE, 0));
        }
    }
}
