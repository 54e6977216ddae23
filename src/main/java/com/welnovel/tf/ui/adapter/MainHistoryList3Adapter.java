/*
 * Binds each contact row to its name, its phone number and an optional header label, and keeps one
 * picked row at a time using the sign of each item's select value. Zero marks a row that cannot be
 * picked, a positive value is picked and a negative value is not. A click flips the sign of that
 * item and of the item picked before it, then redraws every row.
 */
package com.welnovel.tf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welnovel.tf.R;
import com.welnovel.tf.entitys.PhoneNameInfo;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class MainHistoryList3Adapter extends BaseRecylerAdapter<PhoneNameInfo> {
    public MainHistoryList3Adapter(Context context, List<PhoneNameInfo> list, int layoutId) {
        super(context, list, layoutId);
    }
    /**
     * The last clicked index of this adapter's list.
     */
    private int thisSelect = -1;
    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, int position) {
        myRecylerViewHolder.setText(R.id.tv_compress_time,mDatas.get(position).getName());
        myRecylerViewHolder.setText(R.id.tv_compress_size,mDatas.get(position).getPhoneNumber());
        ImageView mIvHead = myRecylerViewHolder.itemView.findViewById(R.id.iv_compress_head);
        if(mDatas.get(position).getNameHead().isEmpty()){
            myRecylerViewHolder.itemView.findViewById(R.id.tv_compress_name).setVisibility(View.GONE);
        }else{
            myRecylerViewHolder.itemView.findViewById(R.id.tv_compress_name).setVisibility(View.VISIBLE);
            myRecylerViewHolder.setText(R.id.tv_compress_name,mDatas.get(position).getNameHead());
        }

        // Only rows that can be picked get a click listener. For example, clicking row 2 (select
        // -1) makes it 1 and stores 2 in thisSelect; clicking row 4 next turns row 2 back to -1
        // and row 4 to 1.
        if(mDatas.get(position).getSelect() !=0){
            // 单选：取消上一个选中项，再切换当前项
            myRecylerViewHolder.itemView.setOnClickListener(v -> {
                // Clicking the stored row again skips this step, so the flip below unpicks it.
                if (thisSelect >= 0 && thisSelect != position && mDatas.get(thisSelect).getSelect()>0 ){
                    mDatas.get(thisSelect).setSelect(-mDatas.get(thisSelect).getSelect());
                }
                mDatas.get(position).setSelect(-mDatas.get(position).getSelect());
                thisSelect = position;
                notifyDataSetChanged();
            });
        }
        // A positive value shows the picked icon and a negative value the unpicked one; zero hides
        // the icon but keeps its space in the layout.
        if (mDatas.get(position).getSelect()==0){
            mIvHead.setVisibility(View.INVISIBLE);
        }else if(mDatas.get(position).getSelect()>0){
            mIvHead.setVisibility(View.VISIBLE);
            mIvHead.setImageResource(R.mipmap.vbft_aa_xz);
        }else{
            mIvHead.setImageResource(R.mipmap.vbft_aa_wzz);
        }
    }
}
