/*
 * Shows the contacts tab as a permanently empty page: initView hides the list and the footer and
 * shows only the empty view, and the edit-state calls are accepted but change nothing.
 */
package com.prilania.base.ui.mime.receive;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.base.BaseViewModel;
import com.prilania.base.databinding.FraContactBinding;
import com.prilania.base.ui.mime.file.fra.SelectableFragment;

/**
 * @description :联系人
 */
public class ContactsFragment extends SelectableFragment<FraContactBinding,BaseViewModel> {

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_contact;
    }

    @Override
    public void initView() {

        binding.recycler.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.VISIBLE);
        // The footer starts hidden and stays hidden, because setInEditState has no body to show it
        // again.
        binding.footer.setVisibility(View.GONE);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {

    }



    private void deleteMultiplyFile() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume passes through setInEditState(false), which does nothing here, so the page
        // keeps the state initView set.
        setInEditState(false);
    }

    @Override
    public void setEditState(boolean inEditState) {
        setInEditState(inEditState);
    }
    public void setInEditState(boolean inEditState){

    }
}
