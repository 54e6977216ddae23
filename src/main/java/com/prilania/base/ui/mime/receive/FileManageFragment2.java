/*
 * Lists a given set of file paths of one media type and lets the user select and delete them. The
 * type and paths come from the constructor or, after re-creation, from the saved state. initView
 * builds a three-column grid, or a vertical list for audio, over the same filePathList that
 * deletion later edits. bindEvent ties the adapter's selection changes to the count, the
 * select-all box and the delete button, and deletion runs only after a confirmation dialog.
 * setInEditState switches edit mode, and every resume turns it off.
 */
package com.prilania.base.ui.mime.receive;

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
import com.prilania.base.databinding.FraFileManage2Binding;
import com.prilania.base.entity.GridSpacingItemDecoration;
import com.prilania.base.ui.adapter.AudioAdapter;
import com.prilania.base.ui.adapter.GridAdapter;
import com.prilania.base.ui.adapter.SelectableFileAdapter;
import com.prilania.base.ui.mime.file.fra.SelectableFragment;
import com.prilania.base.utils.DimenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * @description :文件管理
 */
public class FileManageFragment2 extends SelectableFragment<FraFileManage2Binding, BaseViewModel> {

    /**
     * Created only in initView when there is at least one path, so it stays null for an empty
     * list; bindEvent and setInEditState check for that.
     */
    private SelectableFileAdapter selectableFileAdapter;
    private int fileType = SelectMimeType.ofImage();
    /**
     * The same list object is handed to the adapter and is shrunk in place by deleteMultiplyFile.
     */
    private List<String> filePathList = new ArrayList<>();
    /**
     * Told the new edit state on each setInEditState call, but only on API 24 and above.
     */
    private final Consumer<Boolean> onEditStateChange;
    private static final String STATE_FILE_TYPE = "fileType";
    private static final String STATE_FILE_PATHS = "filePathList";

    public FileManageFragment2(int fileType, List<String> filePathList, Consumer<Boolean> onEditStateChange) {
        super();
        this.fileType = fileType;
        this.filePathList = filePathList;
        this.onEditStateChange = onEditStateChange;
    }

    /**
     * Used when the system re-creates the fragment: onCreate then takes the type and the paths
     * back from the saved state.
     */
    public FileManageFragment2() {
        this(SelectMimeType.ofImage(), new ArrayList<>(), checked -> {
        });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_file_manage2;
    }


    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Overrides the constructor defaults with the values written in onSaveInstanceState;
            // the type falls back to the current value if the key is missing.
            fileType = savedInstanceState.getInt(STATE_FILE_TYPE, fileType);
            filePathList = savedInstanceState.getStringArrayList(STATE_FILE_PATHS);
        }
        initData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_FILE_TYPE, fileType);
        // Copied into a new ArrayList because the Bundle stores an ArrayList, while the field is
        // only typed as List.
        outState.putStringArrayList(STATE_FILE_PATHS, new ArrayList<>(filePathList));
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setInEditState(false);
    }

    @Override
    public void initView() {

        // With no paths no adapter is created; only the empty view is shown.
        if (filePathList.size() == 0) {
            binding.recycler.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.recycler.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            // audio is shown as a list, all others as a grid
            if (fileType != SelectMimeType.TYPE_AUDIO) {
                initGridRecycle();
            } else {
                initLineRecycle();
            }
            // The selection count starts at zero until the adapter reports a change.
            binding.tvCheckCount.setText(String.valueOf(0));
        }
    }
    private void initGridRecycle() {
        // The decoration's column count of 3 matches the grid's span count.
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, DimenUtil.dp2px(mContext, 12), false));
        selectableFileAdapter = new GridAdapter(mContext, filePathList, R.layout.item_file);
        binding.recycler.setAdapter(selectableFileAdapter);
    }

    private void initLineRecycle(){
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets no top offset, so the 12dp gap appears only between rows; for
                // example, items 1 and 2 each get 12dp above them, and item 0 gets none.
                if (parent.getChildAdapterPosition(view) != 0)
                    outRect.top = DimenUtil.dp2px(mContext, 12);
            }
        });
        selectableFileAdapter = new AudioAdapter(mContext, filePathList, R.layout.item_audio_file);
        binding.recycler.setAdapter(selectableFileAdapter);
    }

    @Override
    public void bindEvent() {
        // The selection listener is registered only on API 24 and above, and only when an adapter
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (selectableFileAdapter != null) {
                selectableFileAdapter.setOnSelectListChange(selectedList -> {
                    binding.tvCheckCount.setText(String.valueOf(selectedList.size()));
                    // The box is ticked only when every path is selected, for example 3 of 3. The
                    // size check keeps an empty list from counting as all selected, since 0 equals
                    // 0.
                    binding.checkBox.setChecked(filePathList.size() != 0 && selectedList.size() == filePathList.size());
                    binding.tvDelete.setVisibility(selectedList.size() > 0 ? View.VISIBLE : View.GONE);
                });
            }
        }

        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates user taps from the setChecked call in the selection
                // listener. Without it, unticking the box because one item was deselected would
                // clear the whole selection.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // A copy is passed so the adapter's selection is not the same list object
                        // as filePathList.
                        selectableFileAdapter.setSelectedList(new ArrayList<>(filePathList));
                    } else {
                        selectableFileAdapter.setSelectedList(new ArrayList<>());
                    }
                }
            }
        });
        binding.tvDelete.setOnClickListener(v -> {
            // Deletion runs only when the user confirms the dialog; cancelling leaves the
            // selection as it is.
            new XPopup.Builder(getContext())
                    .asConfirm("", "确认删除选中的内容吗?",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    deleteMultiplyFile();
                                }
                            })
                    .show();
        });
    }

    /**
     * 删除多文件
     */
    private void deleteMultiplyFile() {

        List<String> selectedFiles = selectableFileAdapter.getSelectedList();
        List<String> deletedFiles = new ArrayList<>();

        for (String path : selectedFiles) {
            File file = new File(path);
            // A path counts as removed if its file is already gone or delete succeeds. With 3
            // selected and one failing, the toast reports failure and 2 paths leave the list.
            if (!file.exists() || file.delete())
                deletedFiles.add(path);
        }

        ToastUtil.showMessage(deletedFiles.size() == selectedFiles.size() ? "删除成功" : "删除失败");
        // Only paths whose file is gone leave the list; a file that could not be deleted stays.
        filePathList.removeAll(deletedFiles);
        // The selection is cleared before the adapter reloads the remaining paths, and edit mode
        // is then left.
        selectableFileAdapter.setSelectedList(new ArrayList<>());
        selectableFileAdapter.addAllAndClear(filePathList);
        setInEditState(false);
    }

    @Override
    public void setEditState(boolean inEditState) {
        setInEditState(inEditState);
    }

    public void setInEditState(boolean inEditState) {
        // The adapter is null when the list was empty, but the footer and the callback are still
        // updated.
        if (selectableFileAdapter != null)
            selectableFileAdapter.setInEditState(inEditState);
        binding.footer.setVisibility(inEditState ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            onEditStateChange.accept(inEditState);
    }
}
