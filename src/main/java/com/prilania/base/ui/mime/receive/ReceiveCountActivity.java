/*
 * Builds a received-files page with three tabs: images, videos and contacts. A stored JSON list of
 * received file paths is split by MIME type, found from each file's extension, into an image list
 * and a video list. Each list goes to its own FileManageFragment2, followed by a ContactsFragment.
 * A ViewPager2 shows these pre-built fragments, and a TabLayoutMediator labels each tab from
 * tabLabels by position.
 */
package com.prilania.base.ui.mime.receive;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.blankj.utilcode.util.StringUtils;
import com.gkdwy.wtwxyjgkd.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.SelectMimeType;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.f.i;
import com.prilania.base.databinding.ActivityReceiveCountBinding;
import com.prilania.base.ui.mime.file.fra.SelectableFragment;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description :已接收文件管理页面
 */
public class ReceiveCountActivity extends BaseActivity<ActivityReceiveCountBinding, BaseViewModel> {

    /**
     * Filled once in initView; its order must match tabLabels, because both are indexed by the
     * same page position.
     */
    private List<SelectableFragment> fragmentList = new ArrayList<>();
    private String[] tabLabels = new String[]{"图片", "视频", "联系人"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_receive_count);
    }

    @Override
    public void initView() {

        // An empty or null string leaves an empty list; otherwise Gson parses it as a JSON array
        // of path strings.
        String receivedFilesJson = i.c(mContext, "receivedFiles");
        List<String> receivedFiles = new ArrayList<>();
        Gson gson = new Gson();
        if (StringUtils.isEmpty(receivedFilesJson)) {
            receivedFiles = new ArrayList<>();
        } else {
            receivedFiles = gson.fromJson(receivedFilesJson, new TypeToken<List<String>>() {
            }.getType());
        }
        List<String> imagePathList = new ArrayList<>();
        List<String> videoPathList = new ArrayList<>();
        for (String filePath : receivedFiles) {

            // For example, "x/a.jpg" gives "jpg", which maps to "image/jpeg" and lands in the
            // image list. Extensions with no known MIME type are skipped, and types that are
            // neither image nor video, such as audio, are dropped.
            String fileType = FilenameUtils.getExtension(filePath);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
            if (mimeType == null) {
                continue;
            }
            if (mimeType.contains("image")) {
                imagePathList.add(filePath);
            }
            if (mimeType.contains("video")) {
                videoPathList.add(filePath);
            }
        }
        // Both file tabs get a no-op edit-state callback, so their edit-mode changes are not
        // passed on to this activity.
        fragmentList.add(new FileManageFragment2(SelectMimeType.ofImage(), imagePathList, checked -> {
        }));
        fragmentList.add(new FileManageFragment2(SelectMimeType.ofVideo(), videoPathList, checked -> {
        }));
        fragmentList.add(new ContactsFragment());
        binding.topNavBar.getBinding().tvTitle.setTextColor(Color.WHITE);
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instance built in initView instead of creating a new fragment for
                // each position.
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        });
        // Swiping is turned off, so pages change only through the tabs.
        binding.viewPager.setUserInputEnabled(false);

        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Each tab uses a custom view inflated from round_tab_item and cast to
                        // TextView, so that layout's root must be a TextView.
                        TextView tv = (TextView) LayoutInflater.from(mContext)
                                .inflate(R.layout.round_tab_item, tab.view, false);
                        tv.setText(tabLabels[position]);
                        tab.setCustomView(tv);
                    }
                }).attach();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View v) {

    }
}
