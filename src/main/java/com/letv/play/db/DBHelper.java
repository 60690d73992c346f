/*
 * Stores one resume point per (uuid, vuid) pair in a single SQLite table in lecloud_play.db. One
 * process-wide instance is opened on the application context. getVideoConfig reads a row into a
 * Config, and setVideoConfig inserts or overwrites it.
 */
package com.letv.play.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lecloud.dispatcher.play.entity.Config;

/**
 * 点播续播记录
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sInstance;

    private DBHelper(Context context) {
        // Database version 1; onCreate runs the first time the file is opened.
        super(context, "lecloud_play.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows one row per uuid and vuid pair, which INSERT OR REPLACE
        // relies on to overwrite.
        db.execSQL("CREATE TABLE video_config (uuid TEXT, vuid TEXT, seek INTEGER, defination TEXT, PRIMARY KEY (uuid, vuid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 保存的播放位置和清晰度，没有时为null
     */
    public Config getVideoConfig(String uuid, String vuid) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT seek, defination FROM video_config WHERE uuid = ? AND vuid = ?",
                new String[]{uuid, vuid});
        try {
            // Reads only the first row; the primary key means there is at most one.
            return cursor.moveToFirst() ? new Config(cursor.getLong(0), cursor.getString(1)) : null;
        } finally {
            // Closed in finally so the cursor is released even if reading a column throws.
            cursor.close();
        }
    }

    public void setVideoConfig(String uuid, String vuid, int seek, String defination) {
        // Overwrites any row with the same uuid and vuid: saving seek 30000 and then 45000 leaves
        // 45000.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO video_config (uuid, vuid, seek, defination) VALUES (?, ?, ?, ?)",
                new Object[]{uuid, vuid, seek, defination});
    }
}
