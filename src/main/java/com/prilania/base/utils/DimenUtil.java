package com.prilania.base.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the context's screen.
 */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
