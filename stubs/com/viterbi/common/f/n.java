/*
 * Stand-in for the maker's base library (com.viterbi.common), under its compiled short name: puts a
 * video file into the gallery.
 */
package com.viterbi.common.f;

import android.content.Context;
import android.media.MediaScannerConnection;

public class n {

    public static void g(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/*"}, null);
    }
}
