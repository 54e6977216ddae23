/*
 * Opens the device information screen the way the main screen does, by clicking its device button
 * and replaying the intent that click started. It then checks the title, the icon, and five
 * label=value rows against the platform Build fields.
 */
package com.prilania.base.ui.mime.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gkdwy.wtwxyjgkd.R;
import com.prilania.base.ui.mime.main.MainActivity;
import com.viterbi.common.widget.view.TopNavBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsWhatMainActivitySets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The started intent is taken from the main activity's shadow and used to build the
        // screen, so any extras MainActivity puts on it arrive.
        main.findViewById(R.id.btn_device).performClick();
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("设备信息", ((TopNavBar) activity.findViewById(R.id.top_nav_bar)).getBinding().tvTitle.getText().toString());
        // The icon is identified by the resource it was created from, the platform info icon.
        assertEquals(android.R.drawable.ic_dialog_info,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        String[] rows = {"品牌=" + Build.BRAND, "型号=" + Build.MODEL, "制造商=" + Build.MANUFACTURER,
                "系统版本=Android " + Build.VERSION.RELEASE, "SDK=" + Build.VERSION.SDK_INT};
        // Rows are found by position: children 2 to 6 of the icon's parent, each holding a label
        // text followed by a value text.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.iv_icon).getParent();
        for (int r = 0; r < 5; r++) {
            ViewGroup row = (ViewGroup) screen.getChildAt(r + 2);
            assertEquals(rows[r], ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
        }
    }
}
