/*
 * Checks where MainActivity's buttons lead under Robolectric, turning each tap into the next
 * started intent and comparing its target class and extras. The first test taps the navigation
 * buttons in sequence on one activity instance. The second opens the gallery picker and then calls
 * the picker's stored result callback directly, as the gallery would on confirm. It then checks
 * how the picked media are split into image and video path lists for SendActivity.
 */
package com.prilania.base.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gkdwy.wtwxyjgkd.R;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.prilania.base.entity.GlideImageEngine;
import com.prilania.base.ui.mime.contacts.ChooseContactsActivity;
import com.prilania.base.ui.mime.device.DeviceInfoActivity;
import com.prilania.base.ui.mime.file.MediaFileActivity;
import com.prilania.base.ui.mime.receive.ReceiveCountActivity;
import com.prilania.base.ui.mime.send.SendActivity;
import com.welnovel.tf.ui.mime.transfer.AffirmTransferActivity;
import com.welnovel.tf.ui.mime.transfer.ReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tap runs synchronously, and the next queued started intent is popped, or null if the tap
     * started nothing, in which case the caller's getComponent throws; each call consumes one
     * intent, so taps and assertions stay paired in order.
     */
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
        // The three media buttons share one target screen and differ only in the type extra:
        // indexes 0, 1 and 2 must carry 1, 2 and 3, and since the default passed in is 0, a
        // missing extra fails the check.
        int[] buttons = {R.id.btn_images, R.id.btn_videos, R.id.btn_audio};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(activity, buttons[i]);
            assertEquals(MediaFileActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra(MediaFileActivity.EXTRA_FILE_TYPE, 0));
        }
    }

    /**
     * Only the real path and MIME type are set; every other field of the LocalMedia keeps its
     * default.
     */
    private static LocalMedia media(String path, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setRealPath(path);
        media.setMimeType(mimeType);
        return media;
    }

    @Test
    public void sendFilesPicksInGalleryAndSendsSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // PictureSelector drops taps within 600 ms of the last (at first, of clock zero).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent gallery = click(activity, R.id.btn_send_files);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.getComponent().getClassName());
        // The config is read from the selector's shared provider after the tap, so it reflects the
        // setup that the tap made: all media types and the Glide engine singleton.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectMimeType.ofAll(), config.chooseMode);
        assertSame(GlideImageEngine.getInstance(), config.imageEngine);

        // What the gallery does once the user confirms a selection.
        config.onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media("/s/a.jpg", "image/jpeg"),
                media("/s/b.mp4", "video/mp4"), media("/s/c.png", "image/png"))));
        // Expected split: a.jpg and c.png, with image MIME types, go to the image list in their
        // input order, and b.mp4 goes to the video list.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(Arrays.asList("/s/a.jpg", "/s/c.png"), send.getStringArrayListExtra(SendActivity.EXTRA_IMAGE_FILE_PATH_LIST));
        assertEquals(Arrays.asList("/s/b.mp4"), send.getStringArrayListExtra(SendActivity.EXTRA_VIDEO_FILE_PATH_LIST));
    }
}
