/*
 * Opens the SQLite database mdc.db at version 1 through one lazily created helper built on
 * App.getInstance(), so App must exist before the first call. onCreate makes the config_params
 * table with name as primary key, so each name holds at most one row. onUpgrade does nothing.
 */
package com.belsaro.mdc.android.app;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table of config params (name, value).
 */
public class AppDb extends SQLiteOpenHelper {

    public static final String DB_NAME = "mdc.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_CONFIG_PARAMS = "config_params";

    private static AppDb INSTANCE = null;

    private AppDb(App app) {
        super(app, DB_NAME, null, DB_VERSION);
    }

    public static synchronized AppDb getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppDb(App.getInstance());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONFIG_PARAMS + " (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
