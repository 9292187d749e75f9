/*
 * Reads typed values from a React Native ReadableMap. Each of the three getters shares one check
 * and falls back to the caller's default when the map is null, lacks the key or holds null there.
 */
package com.belsaro.mdc.android.modules.util;

import com.facebook.react.bridge.ReadableMap;

/**
 * Reads a ReadableMap's value, or the default when the key is missing or null.
 */
public class NativeMapUtils {

    public static String getString(ReadableMap map, String key, String defaultValue) {
        return has(map, key) ? map.getString(key) : defaultValue;
    }

    public static int getInt(ReadableMap map, String key, int defaultValue) {
        return has(map, key) ? map.getInt(key) : defaultValue;
    }

    public static boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
        return has(map, key) ? map.getBoolean(key) : defaultValue;
    }

    private static boolean has(ReadableMap map, String key) {
        // The tests run left to right, so a null map returns false before hasKey is ever called on
        // it.
        return map != null && map.hasKey(key) && !map.isNull(key);
    }
}
