/*
 * Shows each path as a grid tile with a Glide thumbnail, adding a duration label only for files
 * judged to be video.
 */
package com.prilania.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.base.MyRecylerViewHolder;

import org.apache.commons.io.FilenameUtils;

import java.util.List;

/**
 *  九宫格样式适配器
 */
public class GridAdapter extends SelectableFileAdapter {

    public GridAdapter(Context context, List<String> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        super.convert(holder, position);
        final String filePath = mDatas.get(position);
        Glide.with(holder.itemView).load(filePath).into(holder.getImageView(R.id.iv_cover));
        String ext = FilenameUtils.getExtension(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Video is judged by extension: clip.mp4 gives mp4, then video/mp4, which matches. An
        // unknown or missing extension gives null and hides the label.
        boolean isVideo = mimeType != null && mimeType.contains("video");
        TextView tvDuration = holder.getTextView(R.id.tv_duration);
        // Visibility is set on every bind because a recycled tile may still show the previous
        // file's label.
        tvDuration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            tvDuration.setText(formatVideoDuration(holder.getHolderView().getContext(), filePath));
        }
    }
}
