/*
 * Shows one device detail screen from values put in the static fields before it opens: a title, an
 * icon resource and five key/value rows. initView copies each field into its view once, so the
 * fields must be set before the activity starts, and later changes show only when the screen is
 * created again.
 */
package com.prilania.base.ui.mime.device;

import android.os.Bundle;
import android.view.View;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BaseViewModel;
import com.prilania.base.databinding.ActivityDeviceInfoBinding;

public class DeviceInfoActivity extends BaseActivity<ActivityDeviceInfoBinding, BaseViewModel> {
    /**
     * Must hold a drawable resource id before launch, because initView passes it straight to
     * setImageResource.
     */
    public static int icon = -1;
    public static String title = "";
    public static String row1Key = "";
    public static String row1Value = "";
    public static String row2Key = "";
    public static String row2Value = "";
    public static String row3Key = "";
    public static String row3Value = "";
    public static String row4Key = "";
    public static String row4Value = "";
    public static String row5Key = "";
    public static String row5Value = "";

    @Override
    public void initView() {
        // Each row has a left key view and a right value view, filled from the matching static
        // pair.
        binding.topNavBar.getBinding().tvTitle.setText(title);
        binding.ivIcon.setImageResource(icon);
        binding.tvRow1Left.setText(row1Key);
        binding.tvRow2Left.setText(row2Key);
        binding.tvRow3Left.setText(row3Key);
        binding.tvRow4Left.setText(row4Key);
        binding.tvRow5Left.setText(row5Key);
        binding.tvRow1Right.setText(row1Value);
        binding.tvRow2Right.setText(row2Value);
        binding.tvRow3Right.setText(row3Value);
        binding.tvRow4Right.setText(row4Value);
        binding.tvRow5Right.setText(row5Value);
        CoreManager.getInstance().attach(this);
    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call leads to the views being filled, so the static fields are read at this point
        // and not earlier.
        setDataBindingLayout(R.layout.activity_device_info);
    }
}
