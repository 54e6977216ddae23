/*
 * The start screen: each of its nine buttons opens another screen. Clicks come in through
 * onClickCallback and are told apart by view id. Sending files first opens the gallery and passes
 * the chosen paths on as extras. The media screen gets a SelectMimeType value. The device screen
 * takes its data through static fields of DeviceInfoActivity, which must be filled before it
 * starts.
 */
package com.prilania.base.ui.mime.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gkdwy.wtwxyjgkd.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.prilania.base.databinding.ActivityMainBinding;
import com.prilania.base.entity.GlideImageEngine;
import com.prilania.base.ui.mime.contacts.ChooseContactsActivity;
import com.prilania.base.ui.mime.device.DeviceInfoActivity;
import com.prilania.base.ui.mime.file.MediaFileActivity;
import com.prilania.base.ui.mime.receive.ReceiveCountActivity;
import com.prilania.base.ui.mime.send.SendActivity;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.welnovel.tf.ui.mime.transfer.AffirmTransferActivity;
import com.welnovel.tf.ui.mime.transfer.ReceiverActivity;

import java.util.ArrayList;

/**
 * The start: one button for each screen, each opened with what it needs.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id given here must be the one DataBinderMapperImpl maps to
        // ActivityMainBinding, or the binding fields used in bindEvent will not exist.
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindEvent() {
        // All nine buttons share this activity as listener, so each needs a matching id branch in
        // onClickCallback, or its clicks do nothing.
        binding.btnReceive.setOnClickListener(this);
        binding.btnSendContact.setOnClickListener(this);
        binding.btnSendFiles.setOnClickListener(this);
        binding.btnReceived.setOnClickListener(this);
        binding.btnImages.setOnClickListener(this);
        binding.btnVideos.setOnClickListener(this);
        binding.btnAudio.setOnClickListener(this);
        binding.btnContacts.setOnClickListener(this);
        binding.btnDevice.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        // Ids are compared in an if-else chain, since resource ids are not compile-time constants
        // in every module. An id with no branch is ignored.
        int id = v.getId();
        if (id == R.id.btn_receive) {
            startActivity(new Intent(this, ReceiverActivity.class));
        } else if (id == R.id.btn_send_contact) {
            startActivity(new Intent(this, AffirmTransferActivity.class));
        } else if (id == R.id.btn_send_files) {
            chooseFilesToSend();
        } else if (id == R.id.btn_received) {
            startActivity(new Intent(this, ReceiveCountActivity.class));
        } else if (id == R.id.btn_images) {
            openMediaFiles(SelectMimeType.ofImage());
        } else if (id == R.id.btn_videos) {
            openMediaFiles(SelectMimeType.ofVideo());
        } else if (id == R.id.btn_audio) {
            openMediaFiles(SelectMimeType.ofAudio());
        } else if (id == R.id.btn_contacts) {
            startActivity(new Intent(this, ChooseContactsActivity.class));
        } else if (id == R.id.btn_device) {
            openDeviceInfo();
        }
    }

    private void openMediaFiles(int fileType) {
        // Only the SelectMimeType value is passed; MediaFileActivity reads it from
        // EXTRA_FILE_TYPE.
        startActivity(new Intent(this, MediaFileActivity.class).putExtra(MediaFileActivity.EXTRA_FILE_TYPE, fileType));
    }

    /**
     * The gallery's selection goes to SendActivity as a list of image paths and one of video paths.
     */
    private void chooseFilesToSend() {
        // Opens the gallery over all media types and uses Glide to load thumbnails. The result
        // arrives in the callback below; nothing is sent until then.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideImageEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ArrayList<String> images = new ArrayList<>();
                        ArrayList<String> videos = new ArrayList<>();
                        // Any item whose MIME type the library counts as video goes to videos, and
                        // every other item goes to images. For example, one photo and one clip
                        // give one path in each list.
                        for (LocalMedia media : result) {
                            (PictureMimeType.isHasVideo(media.getMimeType()) ? videos : images).add(media.getRealPath());
                        }
                        // Both lists are always attached, even when one is empty, and the real
                        // file paths are used rather than content URIs.
                        startActivity(new Intent(mContext, SendActivity.class)
                                .putStringArrayListExtra(SendActivity.EXTRA_IMAGE_FILE_PATH_LIST, images)
                                .putStringArrayListExtra(SendActivity.EXTRA_VIDEO_FILE_PATH_LIST, videos));
                    }

                    // Cancelling the gallery opens no screen and leaves this activity as it was.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void openDeviceInfo() {
        // DeviceInfoActivity takes its data from static fields rather than Intent extras. All ten
        // rows and the icon and title must be set before startActivity, and they stay set after
        // the screen closes.
        DeviceInfoActivity.icon = android.R.drawable.ic_dialog_info;
        DeviceInfoActivity.title = getString(R.string.main_device);
        DeviceInfoActivity.row1Key = "品牌";
        DeviceInfoActivity.row1Value = Build.BRAND;
        DeviceInfoActivity.row2Key = "型号";
        DeviceInfoActivity.row2Value = Build.MODEL;
        DeviceInfoActivity.row3Key = "制造商";
        DeviceInfoActivity.row3Value = Build.MANUFACTURER;
        DeviceInfoActivity.row4Key = "系统版本";
        // Prefixed to read as a version line, such as "Android " followed by the release string.
        DeviceInfoActivity.row4Value = "Android " + Build.VERSION.RELEASE;
        DeviceInfoActivity.row5Key = "SDK";
        // The API level is an int, converted to its decimal text for the value column.
        DeviceInfoActivity.row5Value = String.valueOf(Build.VERSION.SDK_INT);
        startActivity(new Intent(this, DeviceInfoActivity.class));
    }
}
