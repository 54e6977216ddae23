/*
 * Binds each audio path in a selectable row, showing its file name after the last separator and
 * its duration read from the file's metadata, left blank when that cannot be read.
 */
package com.prilania.base.ui.adapter;

import android.content.Context;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.base.MyRecylerViewHolder;

import org.apache.commons.io.FilenameUtils;

import java.util.List;

/**
 *  音频适配器
 */
public class AudioAdapter extends SelectableFileAdapter {

    public AudioAdapter(Context context, List<String> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // The base call binds the checkbox and edit-mode state first.
        super.convert(holder, position);
        final String audioPath = mDatas.get(position);
        holder.setText(R.id.tv_name, FilenameUtils.getName(audioPath));
        holder.setText(R.id.tv_duration, formatVideoDuration(holder.itemView.getContext(), audioPath));
    }
}
