package com.welnovel.tf.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells images, videos and audio apart by file extension.
 */
public class MediaFile {

    private static final int FILE_TYPE_JPEG = 1;
    private static final int FILE_TYPE_PNG = 2;
    private static final int FILE_TYPE_GIF = 3;
    private static final int FILE_TYPE_BMP = 4;
    private static final int FILE_TYPE_WEBP = 5;
    private static final int FILE_TYPE_HEIC = 6;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_HEIC;

    private static final int FILE_TYPE_MP4 = 21;
    private static final int FILE_TYPE_M4V = 22;
    private static final int FILE_TYPE_3GPP = 23;
    private static final int FILE_TYPE_MKV = 24;
    private static final int FILE_TYPE_WEBM = 25;
    private static final int FILE_TYPE_AVI = 26;
    private static final int FILE_TYPE_QUICKTIME = 27;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_QUICKTIME;

    private static final int FILE_TYPE_MP3 = 41;
    private static final int FILE_TYPE_M4A = 42;
    private static final int FILE_TYPE_AAC = 43;
    private static final int FILE_TYPE_WAV = 44;
    private static final int FILE_TYPE_OGG = 45;
    private static final int FILE_TYPE_FLAC = 46;
    private static final int FILE_TYPE_AMR = 47;

    /** What getFileType returns for an unknown or missing extension. */
    private static final MediaFileType UNKNOWN = new MediaFileType(0, null);

    private static final Map<String, MediaFileType> FILE_TYPES = new HashMap<>();

    static {
        add("jpg", FILE_TYPE_JPEG, "image/jpeg");
        add("jpeg", FILE_TYPE_JPEG, "image/jpeg");
        add("png", FILE_TYPE_PNG, "image/png");
        add("gif", FILE_TYPE_GIF, "image/gif");
        add("bmp", FILE_TYPE_BMP, "image/bmp");
        add("webp", FILE_TYPE_WEBP, "image/webp");
        add("heic", FILE_TYPE_HEIC, "image/heic");

        add("mp4", FILE_TYPE_MP4, "video/mp4");
        add("m4v", FILE_TYPE_M4V, "video/x-m4v");
        add("3gp", FILE_TYPE_3GPP, "video/3gpp");
        add("3gpp", FILE_TYPE_3GPP, "video/3gpp");
        add("mkv", FILE_TYPE_MKV, "video/x-matroska");
        add("webm", FILE_TYPE_WEBM, "video/webm");
        add("avi", FILE_TYPE_AVI, "video/avi");
        add("mov", FILE_TYPE_QUICKTIME, "video/quicktime");

        add("mp3", FILE_TYPE_MP3, "audio/mpeg");
        add("m4a", FILE_TYPE_M4A, "audio/mp4");
        add("aac", FILE_TYPE_AAC, "audio/aac");
        add("wav", FILE_TYPE_WAV, "audio/x-wav");
        add("ogg", FILE_TYPE_OGG, "audio/ogg");
        add("flac", FILE_TYPE_FLAC, "audio/flac");
        add("amr", FILE_TYPE_AMR, "audio/amr");
    }

    /**
     * A file type number and its MIME type. fileType is 0 (and mimeType null) for files that are
     * not known media.
     */
    public static class MediaFileType {

        public final int fileType;

        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    private MediaFile() {
    }

    private static void add(String extension, int fileType, String mimeType) {
        FILE_TYPES.put(extension, new MediaFileType(fileType, mimeType));
    }

    /**
     * @return the type for the path's extension (case-insensitive); never null
     */
    public static MediaFileType getFileType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return UNKNOWN;
        }
        MediaFileType type = FILE_TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? UNKNOWN : type;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }
}
