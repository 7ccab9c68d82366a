package com.appnext.base.registry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the registry's database. One helper serves the whole process, so every caller shares its
 * connection. The library's code names no table of its own.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "registry.db";
    private static final int DATABASE_VERSION = 1;

    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Keeps only the application context, so no activity is held by the singleton.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
