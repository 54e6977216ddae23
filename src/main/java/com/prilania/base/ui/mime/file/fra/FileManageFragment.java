/*
 * Shows a given set of file paths, as a three-column grid for images and video or as a spaced list
 * for audio, and lets the user select and delete them. The host passes the type, the paths and a
 * state callback in the constructor. initView builds the matching adapter, and bindEvent wires the
 * selection counter, the select-all box and the delete button to that adapter. setInEditState
 * switches the adapter and footer and reports the state to the host. It runs on resume and after a
 * deletion, so both leave edit mode.
 */
package com.prilania.base.ui.mime.file.fra;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;
import com.luck.picture.lib.config.SelectMimeType;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.viterbi.common.base.BaseViewModel;
import com.viterbi.common.utils.ToastUtil;
import com.prilania.base.databinding.FraFileManageBinding;
import com.prilania.base.entity.GridSpacingItemDecoration;
import com.prilania.base.ui.adapter.AudioAdapter;
import com.prilania.base.ui.adapter.GridAdapter;
import com.prilania.base.ui.adapter.SelectableFileAdapter;
import com.prilania.base.utils.DimenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FileManageFragment extends SelectableFragment<FraFileManageBinding, BaseViewModel> {
    private int fileType = SelectMimeType.ofImage();
    /**
     * The constructor stores the caller's list itself and not a copy, so removals here also change
     * the host's list.
     */
    private List<String> filePathList = new ArrayList<>();

    /**
     * Null until initView builds it; bindEvent and setInEditState both dereference it.
     */
    private SelectableFileAdapter selectableFileAdapter;

    /**
     * Receives every state passed to setInEditState, but only on API 24 and above.
     */
    private final Consumer<Boolean> onEditStateChange;


    public FileManageFragment(int fileType, List<String> filePathList,
                              Consumer<Boolean> onEditStateChange) {
        this.fileType = fileType;
        this.filePathList = filePathList;
        this.onEditStateChange = onEditStateChange;
    }

    /**
     * Used when the system re-creates the fragment. MediaFileActivity replaces it with a filled
     * one as soon as its query returns.
     */
    public FileManageFragment() {
        this(SelectMimeType.ofImage(), new ArrayList<>(), b -> {
        });
    }


    /**
     * Deletes the selected files and skips paths already gone. It then drops those gone from
     * filePathList, reloads the adapter and leaves edit mode.
     */
    private void deleteMultiplyFile() {
        List<String> selectedList = selectableFileAdapter.getSelectedList();
        List<String> deletedList = new ArrayList<>();
        for (String path : selectedList) {
            File file = new File(path);
            // A path whose file is already gone counts as deleted. For example, with three
            // selected, one missing and one failing to delete, deletedList holds two paths and the
            // failed one stays listed.
            if (!file.exists() || file.delete()) {
                deletedList.add(path);
            }
        }
        // The success message appears only when every selected path was counted as deleted.
        ToastUtil.showMessage(deletedList.size() == selectedList.size() ? "删除成功" : "删除失败");
        filePathList.removeAll(deletedList);

        // The selection is cleared before the reload so that it never names paths that were just
        // removed.
        selectableFileAdapter.setSelectedList(new ArrayList<>());
        selectableFileAdapter.addAllAndClear(filePathList);
        setInEditState(false);
    }

    private void initGridRecycle() {
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, DimenUtil.dp2px(mContext, 12), false));

        selectableFileAdapter = new GridAdapter(mContext, filePathList, R.layout.item_file);
        binding.recycler.setAdapter(selectableFileAdapter);
    }

    private void initLineRecycle() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the first gets a 12dp top gap, which spaces the rows without a
                // gap above the list.
                if (parent.getChildAdapterPosition(view) != 0)
                    outRect.top = DimenUtil.dp2px(mContext, 12);
            }
        });


        selectableFileAdapter = new AudioAdapter(mContext, filePathList, R.layout.item_audio_file);
        binding.recycler.setAdapter(selectableFileAdapter);
    }

    @Override
    public void bindEvent() {
        // The listener is registered only here because the lambda type needs API 24; below that,
        // selection changes don't update the counter, the check box or the delete button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            selectableFileAdapter.setOnSelectListChange(list -> {
                binding.tvCheckCount.setText(String.valueOf(list.size()));
                // The box is checked only when the list is non-empty and all of it is selected: 4
                // of 4 checks it, while 3 of 4 and 0 of 0 leave it unchecked.
                binding.checkBox.setChecked(filePathList.size() != 0 && list.size() == filePathList.size());
                binding.tvDelete.setVisibility(list.size() <= 0 ? View.GONE : View.VISIBLE);
            });

        }

        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from the selection listener also fires this listener. Without the
                // pressed check, deselecting one item out of four would uncheck the box and then
                // clear the whole selection.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // A new list is used so the selection is not the same object as
                        // filePathList, which deleteMultiplyFile later trims.
                        selectableFileAdapter.setSelectedList(new ArrayList<>(filePathList));
                    } else {
                        selectableFileAdapter.setSelectedList(new ArrayList<>());
                    }
                }
            }
        });

        binding.tvDelete.setOnClickListener(view -> {

            // Files are deleted only after the user confirms; dismissing the dialog keeps the
            // selection.
            new XPopup.Builder(getContext())
                    .asConfirm("", "确认删除选中的内容吗?", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteMultiplyFile();
                        }
                    }).show();
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initView() {
        // audio files use a list, all other types a grid
        if (fileType != SelectMimeType.TYPE_AUDIO) {
            initGridRecycle();
        } else {
            initLineRecycle();
        }

        // The counter starts at zero because nothing is selected yet.
        binding.tvCheckCount.setText(String.valueOf(0));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen leaves edit mode and reports false to the host, which resets
        // the host's label.
        setInEditState(false);
    }

    private void initData() {
    }

    @Override
    public void onClickCallback(View view) {
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_file_manage;
    }

    /**
     * Fulfils the SelectableFragment contract by taking the same path as the host's direct calls.
     */
    @Override
    public void setEditState(boolean inEditState) {
        setInEditState(inEditState);
    }

    public void setInEditState(boolean inEditState) {
        selectableFileAdapter.setInEditState(inEditState);
        // The footer is visible only while editing.
        binding.footer.setVisibility(inEditState ? View.VISIBLE : View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            onEditStateChange.accept(inEditState);
        }

    }
}
