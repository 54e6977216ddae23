package com.welnovel.tf.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnovel.tf.entitys.FileTransfer;

import java.io.File;

/**
 * Keeps a SQLite record of every received file and knows the folder received files go to. Inserts
 * come from several transfer threads; insert and close are synchronized so they cannot overlap.
 */
public class FileTransferRecorder {

    private static final String DATABASE_NAME = "file_transfer.db";

    private static final int DATABASE_VERSION = 1;

    private static final String TABLE = "received_file";

    private static final String COLUMN_FILE_NAME = "file_name";

    private static final String COLUMN_FILE_PATH = "file_path";

    private static final String COLUMN_FILE_SIZE = "file_size";

    private static final String COLUMN_MD5 = "md5";

    private static final String COLUMN_SENDER_NAME = "sender_name";

    private static final String COLUMN_RECEIVE_TIME = "receive_time";

    private final Context context;

    private final DatabaseHelper helper;

    public FileTransferRecorder(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(context);
    }

    /**
     * Records a received file, with the current time as its receive time.
     *
     * @return the new row id, or -1 on error
     */
    synchronized long insert(FileTransfer fileTransfer) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILE_NAME, fileTransfer.getFileName());
        values.put(COLUMN_FILE_PATH, fileTransfer.getFilePath());
        values.put(COLUMN_FILE_SIZE, fileTransfer.getFileSize());
        values.put(COLUMN_MD5, fileTransfer.getMd5());
        values.put(COLUMN_SENDER_NAME, fileTransfer.getSenderName());
        values.put(COLUMN_RECEIVE_TIME, System.currentTimeMillis());
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * @return the app's "received" folder on external storage, or in internal storage when external
     * storage is not available; created if missing
     */
    File getReceiveDir() {
        File dir = context.getExternalFilesDir("received");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "received");
        }
        dir.mkdirs();
        return dir;
    }

    public synchronized void close() {
        helper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_FILE_NAME + " TEXT, "
                    + COLUMN_FILE_PATH + " TEXT, "
                    + COLUMN_FILE_SIZE + " INTEGER, "
                    + COLUMN_MD5 + " TEXT, "
                    + COLUMN_SENDER_NAME + " TEXT, "
                    + COLUMN_RECEIVE_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // only version 1 exists
        }
    }
}
