/*
 * Builds MainActivity through its full lifecycle under Robolectric and lays its decor view out at
 * a fixed 720×1280 size. It walks the view tree to print each text that is shown, then draws the
 * same tree into a bitmap of that size and writes it out as a PNG.
 */
package com.prilania.base.ui.mime.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: launches MainActivity under Robolectric, prints the texts its screen shows and
 * saves a picture of it as target/main-activity.png. Not a test; run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The EXACTLY specs force the 720×1280 size; without measure and layout every view would
        // stay at zero size, and the bitmap below assumes these same dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("MainActivity shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or the stream
        // constructor throws before anything is written.
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-activity.png");
    }

    private static void print(View view) {
        // isShown is false for a view inside a hidden parent as well as for a hidden view itself,
        // so texts under hidden groups are skipped even though the recursion below still descends
        // into every ViewGroup.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
