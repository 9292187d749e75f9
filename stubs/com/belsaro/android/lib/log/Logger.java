/*
 * Stand-in for Logger of the maker's library com.belsaro.android.lib, which no registry serves.
 * It writes to android.util.Log under the tag prefix and fills the {} placeholders in order. The
 * remote log server can't be reached from here, so initRemote and setRemoteIdentifier only keep
 * their values and log them.
 */
package com.belsaro.android.lib.log;

import android.content.Context;
import android.util.Log;

import com.belsaro.android.lib.util.StringFormatUtils;

public class Logger {

    private static String sTagPrefix = "";
    private static int sRemoteLevel;
    private static String sRemoteIdentifier;

    public static void setTagPrefix(String tagPrefix) {
        sTagPrefix = tagPrefix;
    }

    public static void initRemote(Context context, int level, boolean enabled, String apiKey, String encryptKey) {
        sRemoteLevel = level;
        d("LOGGER", "initRemote level {}, enabled {}", level, enabled);
    }

    public static void setRemoteIdentifier(String identifier) {
        sRemoteIdentifier = identifier;
        d("LOGGER", "setRemoteIdentifier '{}'", identifier);
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag(tag), StringFormatUtils.format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag(tag), StringFormatUtils.format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag(tag), StringFormatUtils.format(message, args));
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        Log.e(tag(tag), StringFormatUtils.format(message, args), throwable);
    }

    /** The flag asks to send the line to the remote log too, which this stand-in can't reach. */
    public static void e(String tag, boolean remote, String message, Object... args) {
        Log.e(tag(tag), StringFormatUtils.format(message, args));
    }

    private static String tag(String tag) {
        return sTagPrefix.isEmpty() ? tag : sTagPrefix + "_" + tag;
    }
}
