/*
 * Shows the device's contacts with checkboxes and returns the chosen ones to the caller. On each
 * resume it asks for READ_CONTACTS and, once that is granted, reloads every contact into the
 * adapter. The subtitle shows selected/total and is updated by the adapter's listener on each
 * change and by each reload. The right-hand text is hidden when there are no contacts; tapping it
 * returns the selection as a result and closes the screen. bindEvent uses the adapter built in
 * initView, so initView has to run first.
 */
package com.prilania.base.ui.mime.contacts;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.PermissionUtil;
import com.prilania.base.databinding.ActivityChooseContactsBinding;
import com.prilania.base.entity.ContactsInfo;
import com.prilania.base.ui.adapter.ContactsAdapter;
import com.prilania.base.utils.ContactsUtil;
import com.prilania.base.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactsActivity extends BaseActivity<ActivityChooseContactsBinding, BasePresenter> {

    public static final String EXTRA_CONTACTS_LIST = "EXTRA_CONTACTS_LIST";

    private List<ContactsInfo> contactsInfoList = new ArrayList<>();

    @Override
    public void onClickCallback(View view) {

    }

    private ContactsAdapter contactsAdapter;

    @Override
    public void initView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row but the first gets a 12 dp top gap, so spacing falls only between
                // rows.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DimenUtil.dp2px(mContext, 12f);
                }
            }
        });
        contactsAdapter = new ContactsAdapter(mContext, contactsInfoList, R.layout.item_contacts);
        binding.recycler.setAdapter(contactsAdapter);
    }

    private void refreshData() {
        // The field is replaced on each reload. The subtitle listener reads it when it fires, so
        // its total follows the latest load.
        contactsInfoList = ContactsUtil.getAllContacts(mContext);
        binding.topNavBar.getBinding().tvRightText.setVisibility(contactsInfoList.size() == 0 ? View.GONE : View.VISIBLE);
        contactsAdapter.addAllAndClear(contactsInfoList);
        binding.topNavBar.getBinding().tvSubTitle.setText(contactsAdapter.getSelectedInfo().size() + "/" + contactsInfoList.size());
    }

    @Override
    public void bindEvent() {
        contactsAdapter.setOnSelectedUpdate(contactsInfos -> {
            binding.topNavBar.getBinding().tvSubTitle.setText(contactsInfos.size() + "/" + contactsInfoList.size());
        });
        binding.topNavBar.getBinding().tvRightText.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The selection travels under EXTRA_CONTACTS_LIST with RESULT_OK, and the caller reads
            // it back with that key.
            intent.putParcelableArrayListExtra(EXTRA_CONTACTS_LIST, (ArrayList<? extends Parcelable>) contactsAdapter.getSelectedInfo());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_choose_contacts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking on every resume means a permission granted in system settings takes effect on
        // return, and the list is refreshed each time the screen comes back.
        PermissionUtil.requestPermissions(this, false, true, new PermissionUtil.PermissionCallback() {
            @Override
            public void requestResult(boolean success) {
                if (success) {
                    refreshData();
                }
            }
        }, Manifest.permission.READ_CONTACTS);
    }
}
