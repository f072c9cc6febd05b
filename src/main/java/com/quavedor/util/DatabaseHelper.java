/*
 * Opens the quavedor.db SQLite file at schema version 1, creates the user table on first open, and
 * runs raw SQL statements against it.
 */
package com.quavedor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录过的账号
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "quavedor.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user(name text, pwd text, time text, realname text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void excuteSql(String sql) {
        // getWritableDatabase creates or opens the file on first use, so this call can do disk
        // work on the caller's thread.
        getWritableDatabase().execSQL(sql);
    }
}
