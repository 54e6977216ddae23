/*
 * Holds the top bar, an icon and a five-row table of the device-info screen, looked up by id when
 * the binding is built. Each row is a left and a right TextView.
 */
package com.prilania.base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.StaticLayoutBinding;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.widget.view.TopNavBar;

/**
 * Binding of layout/activity_device_info.xml: its views by id.
 */
public class ActivityDeviceInfoBinding extends StaticLayoutBinding {

    public final TopNavBar topNavBar;
    public final ImageView ivIcon;
    /**
     * Rows are numbered 1 to 5 from the layout ids; the Left fields hold the row labels and the
     * Right fields hold the values beside them.
     */
    public final TextView tvRow1Left;
    public final TextView tvRow2Left;
    public final TextView tvRow3Left;
    public final TextView tvRow4Left;
    public final TextView tvRow5Left;
    public final TextView tvRow1Right;
    public final TextView tvRow2Right;
    public final TextView tvRow3Right;
    public final TextView tvRow4Right;
    public final TextView tvRow5Right;

    public ActivityDeviceInfoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        topNavBar = find(R.id.top_nav_bar);
        ivIcon = find(R.id.iv_icon);
        // All twelve lookups run once here. A missing id leaves its field null rather than
        // failing.
        tvRow1Left = find(R.id.tv_row1_left);
        tvRow2Left = find(R.id.tv_row2_left);
        tvRow3Left = find(R.id.tv_row3_left);
        tvRow4Left = find(R.id.tv_row4_left);
        tvRow5Left = find(R.id.tv_row5_left);
        tvRow1Right = find(R.id.tv_row1_right);
        tvRow2Right = find(R.id.tv_row2_right);
        tvRow3Right = find(R.id.tv_row3_right);
        tvRow4Right = find(R.id.tv_row4_right);
        tvRow5Right = find(R.id.tv_row5_right);
    }
}
