/*
 * Checks that the image engine singleton loads a real PNG from disk into an ImageView. The test
 * writes an 8x6 bitmap to the cache folder, places the view in a started activity, and waits until
 * the view holds a BitmapDrawable.
 */
package com.prilania.base.entity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilania.base.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GlideImageEngineTest {

    @Test
    public void loadsImageFileIntoView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // The view is given a fixed 40x30 layout size before the load starts, so the loader can
        // measure its target.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 30));
        GlideImageEngine.getInstance().loadImage(activity, file.getPath(), view);
        // The load completes off the test thread, so waitFor keeps the main looper running until
        // the drawable appears, failing after about 20 s.
        TestHost.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
    }
}
