/*
 * Tests the media file list screen against a fake media store registered under the "media"
 * authority. Each test adds files through file(), which creates an empty file on disk and a store
 * row for it. It then opens the screen with a type extra and waits for the list. The tests cover
 * manage mode with single and select-all ticks and deletion, audio names with durations from the
 * metadata retriever, listing again after the activity is recreated, and the empty view.
 */
package com.prilania.base.ui.mime.file;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;
import com.prilania.base.TestHost;
import com.viterbi.common.widget.view.TopNavBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaFileActivityTest {

    /** The media store: every query gets all ROWS, {path, MIME type}. */
    public static class Media extends TestHost.Provider {
        /**
         * Static and reset before each test, because Robolectric creates the provider instance,
         * not the test.
         */
        static final List<String[]> ROWS = new ArrayList<>();
        /**
         * Volatile because the screen may query on another thread while the test thread polls this
         * count in waitFor.
         */
        static volatile int queries;

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            queries++;
            // Columns are filled by name: _data gets the path, mime_type the MIME type, _id the
            // 1-based row number, any column ending in "name" gets "x", and every other column
            // gets 2048. For the first row and a projection {_id, _data}, the result is {1, path}.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int r = 0; r < ROWS.size(); r++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals("_data") ? ROWS.get(r)[0] : column.equals("mime_type") ? ROWS.get(r)[1]
                            : column.equals("_id") ? r + 1 : column.endsWith("name") ? "x" : 2048;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Before
    public void emptyStore() {
        Media.ROWS.clear();
        Media.queries = 0;
        // Registering under the "media" authority sends the screen's media store queries to this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private static File file(String name, String mime) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The file really exists on disk, unlike the bare gone.jpg row added in
        // manageSelectAndDeleteImages.
        file.createNewFile();
        Media.ROWS.add(new String[]{file.getPath(), mime});
        return file;
    }

    private static MediaFileActivity open(int type) throws InterruptedException {
        MediaFileActivity activity = Robolectric.buildActivity(MediaFileActivity.class,
                new Intent().putExtra(MediaFileActivity.EXTRA_FILE_TYPE, type)).setup().get();
        // For an empty store the wait ends at once; otherwise it waits for the list view, then
        // idles once more so the rows are bound.
        TestHost.waitFor(() -> Media.ROWS.isEmpty() || activity.findViewById(R.id.recycler) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView manage(MediaFileActivity activity) {
        return ((TopNavBar) activity.findViewById(R.id.top_nav_bar)).getBinding().tvRightText;
    }

    /**
     * Press, click and release as a touch would, then run posted main-thread work so the UI
     * reflects the change.
     */
    private static void touch(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manageSelectAndDeleteImages() throws Exception {
        File first = file("a.jpg", "image/jpeg");
        File second = file("b.png", "image/png");
        // A store row whose file does not exist; the list must show only the two real files.
        Media.ROWS.add(new String[]{first.getParent() + "/gone.jpg", "image/jpeg"});
        MediaFileActivity activity = open(1);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        View footer = activity.findViewById(R.id.footer);
        TextView count = activity.findViewById(R.id.tv_check_count);
        assertEquals(2, recycler.getChildCount());
        // Row check boxes stay hidden until manage mode is on.
        assertFalse(recycler.getChildAt(0).findViewById(R.id.check_box).isShown());

        // Manage mode changes the bar text, shows the footer, and reveals the row check boxes.
        manage(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消管理", manage(activity).getText().toString());
        assertTrue(footer.isShown());
        assertTrue(recycler.getChildAt(0).findViewById(R.id.check_box).isShown());
        touch(recycler.getChildAt(0).findViewById(R.id.check_box));
        assertEquals("1", count.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_delete).isShown());
        // The footer's box ticks all rows, giving a count of 2; unticking the second row leaves 1,
        // the first file.
        touch(footer.findViewById(R.id.check_box));
        assertEquals("2", count.getText().toString());
        touch(recycler.getChildAt(1).findViewById(R.id.check_box));
        assertEquals("1", count.getText().toString());

        // Confirming the dialog deletes only the ticked a.jpg, keeps b.png, and leaves manage mode
        // with one row.
        activity.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, recycler.getChildCount());
        assertEquals("管理", manage(activity).getText().toString());
        assertFalse(footer.isShown());
    }

    @Test
    public void audioListShowsNamesAndDurations() throws Exception {
        for (String name : new String[]{"one.mp3", "two.mp3"}) {
            // A 75000 ms duration is registered for each of the two good files and must show as
            // 01:15 (75 s is 1 min 15 s).
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.fromFile(file(name, "audio/mpeg"))), MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        }
        // No metadata is registered for this file, so its duration text must be empty.
        file("damaged.mp3", "audio/mpeg");
        RecyclerView recycler = open(3).findViewById(R.id.recycler);
        // Rows follow the store's order.
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = recycler.getChildAt(i);
            assertEquals(new String[]{"one.mp3", "two.mp3", "damaged.mp3"}[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(i < 2 ? "01:15" : "", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        }
    }

    @Test
    public void recreatedScreenListsTheFilesAgain() throws Exception {
        file("a.jpg", "image/jpeg");
        ActivityController<MediaFileActivity> controller = Robolectric.buildActivity(MediaFileActivity.class,
                new Intent().putExtra(MediaFileActivity.EXTRA_FILE_TYPE, 1)).setup();
        // The manage text appears once the list has loaded; waiting on it for both instances
        // checks that the recreated screen loads its list again.
        TestHost.waitFor(() -> manage(controller.get()).isShown());
        MediaFileActivity recreated = controller.recreate().get();
        TestHost.waitFor(() -> manage(recreated).isShown());
        assertEquals(1, ((RecyclerView) recreated.findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void emptyStoreShowsEmptyViewWithoutButton() throws Exception {
        MediaFileActivity activity = open(2);
        // open returns at once for an empty store, so the test waits for the query itself, then
        // sleeps and idles so any result is delivered before the empty view is checked.
        TestHost.waitFor(() -> Media.queries > 0);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.empty_view).isShown());
        assertFalse(manage(activity).isShown());
    }
}
