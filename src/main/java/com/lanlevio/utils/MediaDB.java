/*
 * Wraps the SQLite database media.db, which has two tables: videos maps a hidden file name to the
 * path it came from, and hacks holds one row per recorded attempt. A caller constructs it, calls
 * open before any insert, query or delete, and calls close afterwards. Every table method uses the
 * db field that open sets.
 */
package com.lanlevio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the original path of every hidden video, keyed by its file name, and the
 * recorded hack attempts.
 */
public class MediaDB {
    private static final String DATABASE_NAME = "media.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VIDEOS = "videos";
    private static final String TABLE_HACKS = "hacks";

    private final DatabaseHelper helper;
    /**
     * Set by open; each table method needs it.
     */
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        helper = new DatabaseHelper(context);
    }

    public MediaDB open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes the database that open returned.
        helper.close();
    }

    /**
     * name is not unique, so hiding the same name twice adds a second row, and originalPathVideo
     * then returns the newer one.
     */
    public void insertVideo(String name, String originalPath) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", originalPath);
        db.insert(TABLE_VIDEOS, null, values);
    }

    /**
     * The original path recorded for a hidden file name, or null when none is.
     */
    public String originalPathVideo(String name) {
        // Newest first with a limit of 1: of several rows for one name, the one with the highest
        // _id wins.
        Cursor cursor = db.query(TABLE_VIDEOS, new String[]{"path"}, "name=?", new String[]{name},
                null, null, "_id DESC", "1");
        try {
            // moveToFirst is false when nothing matches, giving null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void deletePathVideo(String name) {
        // Removes every row for that name, not only the newest.
        db.delete(TABLE_VIDEOS, "name=?", new String[]{name});
    }

    public void insertHack(String path, String app, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("app", app);
        values.put("timestamp", timestamp);
        db.insert(TABLE_HACKS, null, values);
    }

    /**
     * All hack attempts, newest first.
     */
    public List<Hack> getHacks() {
        List<Hack> hacks = new ArrayList<>();
        Cursor cursor = db.query(TABLE_HACKS, new String[]{"path", "app", "timestamp"}, null, null,
                null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                hacks.add(new Hack(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return hacks;
    }

    /**
     * Clears every recorded attempt at once.
     */
    public void deleteHack() {
        db.delete(TABLE_HACKS, null, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT ids only grow, so ordering by _id follows insert order.
            db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
            // timestamp is TEXT and would sort as text, so getHacks orders by _id instead.
            db.execSQL("CREATE TABLE " + TABLE_HACKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, app TEXT, timestamp TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
