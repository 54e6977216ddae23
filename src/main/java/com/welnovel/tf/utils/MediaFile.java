/*
 * Maps a path's extension, case-insensitively, to a small type number, and tests whether that
 * number lies in the image range (1 to 6) or the video range (21 to 27). The static block fills
 * one shared table before any lookup can run. getFileType returns the shared UNKNOWN entry, type
 * 0, for a path with no dot or an unlisted extension. Because 0 is outside both ranges, such files
 * count as neither image nor video.
 */
package com.welnovel.tf.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells images and videos apart from other files by extension.
 */
public class MediaFile {

    /**
     * Image types are numbered consecutively so isImageFileType can test a range; a new image type
     * must go between FIRST and LAST, or the bounds must move.
     */
    private static final int FILE_TYPE_JPEG = 1;
    private static final int FILE_TYPE_PNG = 2;
    private static final int FILE_TYPE_GIF = 3;
    private static final int FILE_TYPE_BMP = 4;
    private static final int FILE_TYPE_WEBP = 5;
    private static final int FILE_TYPE_HEIC = 6;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_HEIC;

    /**
     * Video types start at 21, leaving a gap after the image block, and keep the same
     * consecutive-range rule.
     */
    private static final int FILE_TYPE_MP4 = 21;
    private static final int FILE_TYPE_M4V = 22;
    private static final int FILE_TYPE_3GPP = 23;
    private static final int FILE_TYPE_MKV = 24;
    private static final int FILE_TYPE_WEBM = 25;
    private static final int FILE_TYPE_AVI = 26;
    private static final int FILE_TYPE_QUICKTIME = 27;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_QUICKTIME;

    /** What getFileType returns for an unknown or missing extension. */
    private static final MediaFileType UNKNOWN = new MediaFileType(0);

    private static final Map<String, MediaFileType> FILE_TYPES = new HashMap<>();

    static {
        // Several extensions may share a type: jpg and jpeg both give 1, and 3gp and 3gpp both
        // give 23. Keys must be lowercase, because lookups lowercase the extension first.
        add("jpg", FILE_TYPE_JPEG);
        add("jpeg", FILE_TYPE_JPEG);
        add("png", FILE_TYPE_PNG);
        add("gif", FILE_TYPE_GIF);
        add("bmp", FILE_TYPE_BMP);
        add("webp", FILE_TYPE_WEBP);
        add("heic", FILE_TYPE_HEIC);

        add("mp4", FILE_TYPE_MP4);
        add("m4v", FILE_TYPE_M4V);
        add("3gp", FILE_TYPE_3GPP);
        add("3gpp", FILE_TYPE_3GPP);
        add("mkv", FILE_TYPE_MKV);
        add("webm", FILE_TYPE_WEBM);
        add("avi", FILE_TYPE_AVI);
        add("mov", FILE_TYPE_QUICKTIME);
    }

    /**
     * A file type number; 0 for files that are not known images or videos.
     */
    public static class MediaFileType {

        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    private MediaFile() {
    }

    /**
     * Each entry gets its own MediaFileType; a later add for the same extension replaces the
     * earlier one.
     */
    private static void add(String extension, int fileType) {
        FILE_TYPES.put(extension, new MediaFileType(fileType));
    }

    /**
     * @return the type for the path's extension (case-insensitive); never null
     */
    public static MediaFileType getFileType(String path) {
        // Only the text after the last dot counts: "clip.final.MOV" gives "mov", type 27, while
        // "a.b/file" gives "b/file", which matches nothing.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return UNKNOWN;
        }
        // Locale.ROOT keeps lowercasing off the device language; under a Turkish default locale,
        // "GIF" would lowercase with a dotless i and miss the table.
        MediaFileType type = FILE_TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? UNKNOWN : type;
    }

    public static boolean isImageFileType(int fileType) {
        // Inclusive range check, so 0 (unknown) and every video number give false.
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        // 21 to 27 inclusive; numbers 7 to 20 belong to neither range.
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }
}
