/*
 * Binds rows of file paths with a checkbox that appears only in edit mode, collecting checked
 * paths in one selection list. Subclasses call this convert first and then bind their own views.
 * Each user toggle and each setSelectedList pushes the list to the optional listener on API 24 and
 * up. formatVideoDuration reads a media file's length for the subclasses' duration labels.
 */
package com.prilania.base.ui.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import org.apache.commons.lang3.time.DurationFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SelectableFileAdapter extends BaseRecylerAdapter<String> {

    public SelectableFileAdapter(Context context, List<String> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }


    private boolean inEditState = false;

    public boolean isInEditState() {
        return inEditState;
    }

    /**
     * Rebinds every row so the checkbox visibility follows the new mode; the selection is kept.
     */
    public void setInEditState(boolean inEditState) {
        this.inEditState = inEditState;
        this.notifyDataSetChanged();
    }

    /**
     * Paths match by string equality, so rows holding the same path share one checked state.
     */
    private List<String> selectedList = new ArrayList<>();

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        final String filePath = mDatas.get(position);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
        checkBox.setVisibility(inEditState ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selectedList.contains(filePath));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores setChecked calls, including those that reach a recycled view's old
                // listener from the bind above.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        selectedList.add(filePath);
                    } else {
                        selectedList.remove(filePath);
                    }
                    if (onSelectListChange != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        onSelectListChange.accept(selectedList);
                    }
                }
            }
        });
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    /**
     * The given list is adopted by reference, and later toggles change it.
     */
    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
        if (onSelectListChange != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            onSelectListChange.accept(selectedList);
        }
        this.notifyDataSetChanged();
    }

    private Consumer<List<String>> onSelectListChange;

    public void setOnSelectListChange(Consumer<List<String>> onSelectListChange) {
        this.onSelectListChange = onSelectListChange;
    }

    public static String formatVideoDuration(Context context, String filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, Uri.fromFile(new File(filePath)));
            // The duration is in milliseconds. A missing value makes parseLong throw, and the
            // file then shows no duration.
            long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // 65000 ms formats as 00:01:05 and loses its leading zero hours to show 01:05, while
            // 3725000 ms stays 01:02:05.
            String out = DurationFormatUtils.formatDuration(duration, "HH:mm:ss");
            if (out.startsWith("00:")) {
                out = out.substring(3);
            }
            return out;
        } catch (Throwable throwable) {
            // A damaged file, or one without a duration, must not stop its row from binding.
            return "";
        } finally {
            // release declares IOException in this SDK. A failure there is dropped, so the string
            // already chosen is still returned.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
