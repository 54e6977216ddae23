/*
 * Checks the three tabs of ReceiveCountActivity under Robolectric. Both pages helpers check each
 * tab's title, select the tab, drain the main looper so its fragment is attached, then pass the
 * tab index and that fragment's view to a check, finding the fragment by the tag "f" plus the
 * index. One test seeds three received paths and a video duration and checks the pages before and
 * after the activity is re-created. The other starts with nothing received.
 */
package com.prilania.base.ui.mime.receive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;
import com.google.android.material.tabs.TabLayout;
import com.viterbi.common.f.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class ReceiveCountActivityTest {

    /** Opens each tab in turn and checks the page it shows. */
    private static void pages(BiConsumer<Integer, View> check) {
        pages(Robolectric.buildActivity(ReceiveCountActivity.class).setup().get(), check);
    }

    private static void pages(ReceiveCountActivity activity, BiConsumer<Integer, View> check) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int p = 0; p < 3; p++) {
            assertEquals(new String[]{"图片", "视频", "联系人"}[p], ((TextView) tabs.getTabAt(p).getCustomView()).getText().toString());
            tabs.getTabAt(p).select();
            // Selecting a tab only posts work; without idling the main looper, the fragment for
            // that tab may not exist yet and findFragmentByTag would return null.
            shadowOf(Looper.getMainLooper()).idle();
            check.accept(p, activity.getSupportFragmentManager().findFragmentByTag("f" + p).getView());
        }
    }

    @Test
    public void tabsSortReceivedFilesByType() {
        // Robolectric has no real media decoder, so a duration of 5000 ms is registered for the
        // video's file URI; 5000 ms is 5 s, shown as minutes and seconds, which gives the expected
        // "00:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("file:///r/v.mp4")), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        i.f(RuntimeEnvironment.getApplication(), "receivedFiles", "[\"/r/p.jpg\",\"/r/v.mp4\",\"/r/c.vcf\"]");
        ActivityController<ReceiveCountActivity> controller = Robolectric.buildActivity(ReceiveCountActivity.class).setup();
        BiConsumer<Integer, View> check = (p, page) -> {
            // Only the third tab shows its empty view, while the first two tabs each list exactly
            // one item.
            assertEquals(p == 2, page.findViewById(R.id.empty_view).isShown());
            if (p < 2) {
                assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycler)).getChildCount());
            }
            if (p == 1) {
                assertEquals("00:05", ((TextView) page.findViewById(R.id.tv_duration)).getText().toString());
            }
        };
        pages(controller.get(), check);
        // Re-created, as after a rotation, each tab still shows its files.
        pages(controller.recreate().get(), check);
    }

    @Test
    public void nothingReceivedShowsEmptyTabs() {
        // With no seeded list, every tab, including the first two, must show its empty view.
        pages((p, page) -> assertTrue(page.findViewById(R.id.empty_view).isShown()));
    }
}
