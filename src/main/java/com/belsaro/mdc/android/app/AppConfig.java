/*
 * Reads and writes named string settings in the config_params table of AppDb through one lazily
 * created instance. Every reader goes through getStringValue, which returns "" for a missing row
 * or a null value. getLongValue and getIntValue parse that string, so an absent param reads as 0.
 * setValue replaces any row that has the same name.
 */
package com.belsaro.mdc.android.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The config params kept in AppDb. An absent param reads as "" or 0.
 */
public class AppConfig {

    /** Names of the config params. */
    public interface ParamsKeys {
        String CMREGISTERID = "cmregisterid";
        String SERVERUSER = "serveruser";
        String LOCATIONBACKGROUND = "locationbackground";
    }

    private static AppConfig INSTANCE = null;

    public static synchronized AppConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppConfig();
        }
        return INSTANCE;
    }

    public String getStringValue(String name) {
        try (Cursor cursor = AppDb.getInstance().getReadableDatabase().query(AppDb.TABLE_CONFIG_PARAMS,
                new String[]{"value"}, "name = ?", new String[]{name}, null, null, null)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }

    public long getLongValue(String name) {
        String value = getStringValue(name);
        // Long.parseLong throws NumberFormatException for a stored value that is not a whole
        // number, such as "1.5".
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }

    public int getIntValue(String name) {
        // The cast keeps the low 32 bits, so a stored 4294967297 comes back as 1.
        return (int) getLongValue(name);
    }

    public void setValue(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        AppDb.getInstance().getWritableDatabase()
                .insertWithOnConflict(AppDb.TABLE_CONFIG_PARAMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
