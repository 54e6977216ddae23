/*
 * Drives the contact picker screen against a registered contact store. One test lists two contacts
 * and ticks one. It then checks that the top bar's selection counter and the ticks survive a pause
 * and resume, and reads the ticked contact back from the result intent. The other test checks that
 * the done text is hidden when there is nothing to choose.
 */
package com.prilania.base.ui.mime.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;
import com.prilania.base.entity.ContactsInfo;
import com.prilania.base.utils.ContactsUtilTest.Contacts;
import com.viterbi.common.widget.view.TopNavBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactsActivityTest {

    @Before
    public void grant() {
        // Granted before each test so the screen's contact query is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tickKeepAndReturnContact() {
        Contacts.register(false);
        ActivityController<ChooseContactsActivity> controller = Robolectric.buildActivity(ChooseContactsActivity.class).setup();
        ChooseContactsActivity activity = controller.get();
        // Idling the main looper runs posted work, so the list rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TopNavBar.Binding bar = ((TopNavBar) activity.findViewById(R.id.top_nav_bar)).getBinding();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // With register(false), two rows appear, Alice 111 first and Bob 222 second.
        assertEquals(2, recycler.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(new String[]{"Alice 111", "Bob 222"}[i], text(recycler.getChildAt(i), R.id.tv_name)
                    + " " + text(recycler.getChildAt(i), R.id.tv_phone));
        }
        // The subtitle reads ticked/total and starts at 0/2.
        assertEquals("0/2", bar.tvSubTitle.getText().toString());

        CheckBox box = recycler.getChildAt(1).findViewById(R.id.check_box);
        // The box is pressed, clicked and released as a touch would do it; ticking the second row
        // (Bob) gives 1/2.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        assertEquals("1/2", bar.tvSubTitle.getText().toString());

        // Pause and resume must not reset the selection: the count stays 1/2, Bob's box stays
        // checked and Alice's stays unchecked.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", bar.tvSubTitle.getText().toString());
        assertTrue(((CheckBox) recycler.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        assertFalse(((CheckBox) recycler.getChildAt(0).findViewById(R.id.check_box)).isChecked());

        // The bar's right-hand text acts as done: the activity finishes with RESULT_OK, and the
        // list extra holds only the ticked contact.
        bar.tvRightText.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ContactsInfo> result = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(ChooseContactsActivity.EXTRA_CONTACTS_LIST);
        assertEquals(1, result.size());
        assertEquals("Bob 222", result.get(0).name + " " + result.get(0).phone);
    }

    @Test
    public void noContactsHidesDone() {
        // With register(true), the done text must not be shown.
        Contacts.register(true);
        ChooseContactsActivity activity = Robolectric.buildActivity(ChooseContactsActivity.class).setup().get();
        assertFalse(((TopNavBar) activity.findViewById(R.id.top_nav_bar)).getBinding().tvRightText.isShown());
    }
}
