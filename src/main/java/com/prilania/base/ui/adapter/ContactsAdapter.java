/*
 * Lists contacts with a checkbox each and keeps the checked ones in one list that the caller can
 * read or replace. Every change, whether by touch or by replacement, is pushed to the optional
 * listener.
 */
package com.prilania.base.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.prilania.base.entity.ContactsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ContactsAdapter extends BaseRecylerAdapter<ContactsInfo> {

    /**
     * Shared by reference: getSelectedInfo returns this live list and setSelectedInfo adopts the
     * caller's list, so later checks change that list.
     */
    private List<ContactsInfo> selectedInfo = new ArrayList<>();


    public ContactsAdapter(Context context, List<ContactsInfo> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        ContactsInfo info = mDatas.get(position);
        holder.setText(R.id.tv_name, info.name);
        holder.setText(R.id.tv_phone, info.phone);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
        // Membership uses ContactsInfo's equals, so a row shows checked when an equal entry is in
        // the selection.
        checkBox.setChecked(selectedInfo.contains(info));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user touch changes the selection. On a recycled view, the setChecked call
                // above can fire the old row's listener, and this check keeps that from adding or
                // removing the wrong contact.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        selectedInfo.add(info);
                    } else {
                        selectedInfo.remove(info);
                    }
                    // The listener type needs API 24, so older devices are never told of changes.
                    if (onSelectedUpdate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        onSelectedUpdate.accept(selectedInfo);
                    }
                }
            }
        });
    }

    public List<ContactsInfo> getSelectedInfo() {
        return selectedInfo;
    }

    public void setSelectedInfo(List<ContactsInfo> selectedInfo) {
        this.selectedInfo = selectedInfo;
        if (onSelectedUpdate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            onSelectedUpdate.accept(selectedInfo);
        }
        this.notifyDataSetChanged();
    }

    private Consumer<List<ContactsInfo>> onSelectedUpdate;

    public void setOnSelectedUpdate(Consumer<List<ContactsInfo>> onSelectedUpdate) {
        this.onSelectedUpdate = onSelectedUpdate;
    }
}
