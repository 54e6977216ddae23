/*
 * Lists the device's media of one type (image, video or audio, from EXTRA_FILE_TYPE) and lets the
 * user manage and delete it. onCreate reads the type, and then initView queries PictureSelector
 * for that type. On API 24 and above the query keeps the paths of files that still exist and hands
 * them to a new FileManageFragment, or shows the empty view when none remain. The top bar's right
 * text toggles inEditState and pushes it to the fragment. The fragment reports each change back
 * through updateEditState, which keeps the label in step.
 */
package com.prilania.base.ui.mime.file;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gkdwy.wtwxyjgkd.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnQueryDataSourceListener;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.prilania.base.databinding.ActivityMediaFileBinding;
import com.prilania.base.ui.mime.file.fra.FileManageFragment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

public class MediaFileActivity extends BaseActivity<ActivityMediaFileBinding, BaseViewModel> {
    /**
     * Holds a SelectMimeType value; when the extra is absent, initData falls back to images.
     */
    public static final String EXTRA_FILE_TYPE = "EXTRA_FILE_TYPE";
    /**
     * Null until the query returns at least one existing file.
     */
    private FileManageFragment fileManageFragment;
    private int mimeType;
    /**
     * Written both by the bar toggle and by the fragment's callback, so the two stay in agreement.
     */
    private boolean inEditState = false;

    private void initData() {
        Intent intent = getIntent();
        // Called in onCreate before setDataBindingLayout, so mimeType is ready before views are
        // filled.
        mimeType = intent.getIntExtra(EXTRA_FILE_TYPE, SelectMimeType.ofImage());
        System.out.println(mimeType);
    }

    @Override
    public void bindEvent() {

        // The right text is made visible only after the fragment is created, so fileManageFragment
        // is set whenever this can be tapped.
        binding.topNavBar.getBinding().tvRightText.setOnClickListener(view -> {
            inEditState = !inEditState;
            fileManageFragment.setInEditState(inEditState);
        });

    }

    @Override
    public void initView() {
        // Empty until the query finds files: PictureSelector never calls back when the store holds
        // no media at all.
        binding.container.setVisibility(View.GONE);
        binding.topNavBar.getBinding().tvRightText.setVisibility(View.GONE);
        // Only images, videos and audio set a title. Any other value leaves the bar title unchanged.
        switch (mimeType) {
            case SelectMimeType.TYPE_IMAGE:
                binding.topNavBar.getBinding().tvTitle.setText("图片管理");
                break;
            case SelectMimeType.TYPE_VIDEO:
                binding.topNavBar.getBinding().tvTitle.setText("视频管理");
                break;
            case SelectMimeType.TYPE_AUDIO:
                binding.topNavBar.getBinding().tvTitle.setText("音频管理");
                break;
        }


        // Results arrive in onComplete; the content views stay hidden until then.
        PictureSelector.create(mContext).dataSource(this.mimeType).obtainMediaData(new OnQueryDataSourceListener<LocalMedia>() {
            @Override
            public void onComplete(List<LocalMedia> data) {
                // The stream API needs API 24, so on older devices the query result is ignored and
                // the content stays hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Drops entries whose file no longer exists on disk; for example, five results
                    // with one file already removed give four paths.
                    List<String> allPath = data.stream().map(e -> e.getRealPath()).filter(e -> {
                                return new File(e).exists();
                            }
                    ).collect(Collectors.toList());

                    if (allPath.size() == 0) {
                        binding.container.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.topNavBar.getBinding().tvRightText.setVisibility(View.GONE);
                        return;
                    }

                    binding.container.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    binding.topNavBar.getBinding().tvRightText.setVisibility(View.VISIBLE);
                    // The fragment keeps this exact list object, so deletions in the fragment also
                    // shrink allPath.
                    fileManageFragment = new FileManageFragment(mimeType, allPath, b -> updateEditState(b));
                    // Replace is used so that any fragment already in the container, such as one
                    // the system re-created, is swapped out for the filled one.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fileManageFragment).commit();
                }

            }
        });


        CoreManager.getInstance().attach(this);

    }

    /**
     * Called from the fragment on every setInEditState, including the false sent on each resume.
     * The label therefore shows the cancel text only while editing.
     */
    private void updateEditState(Boolean e) {
        inEditState = e;
        binding.topNavBar.getBinding().tvRightText.setText(inEditState ? "取消管理" : "管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setDataBindingLayout(R.layout.activity_media_file);
    }

    @Override
    public void onClickCallback(View view) {

    }
}
