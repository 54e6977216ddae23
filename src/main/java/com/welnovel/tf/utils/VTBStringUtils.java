package com.welnovel.tf.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Writes small text files into the app's folder and announces files to the media scanner.
 */
public class VTBStringUtils {

    private VTBStringUtils() {
    }

    /**
     * Writes content, encoded as GBK, to a file called name in the app's external files folder
     * (or its internal one when there is no external storage).
     *
     * @return the file's absolute path, or "" if it could not be written
     */
    public static String createFile(Context context, String name, String content) {
        try {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            File file = new File(dir, name);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("GBK"))) {
                writer.write(content);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks the media scanner to index the file at path.
     */
    public static void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
