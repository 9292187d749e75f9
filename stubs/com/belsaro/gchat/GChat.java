/*
 * Stand-in for GChat, the maker's chat library, which no registry serves: it keeps whether the app
 * is in the foreground and logs each change.
 */
package com.belsaro.gchat;

import android.content.Context;

import com.belsaro.android.lib.log.Logger;

public class GChat {

    public static final String TAG = "GCHAT";

    private static GChat INSTANCE = null;
    private boolean mForeground = false;

    public static GChat getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GChat();
        }
        return INSTANCE;
    }

    public void appOnResume(Context context) {
        mForeground = true;
        Logger.d(TAG, "appOnResume foreground {}", mForeground);
    }

    public void appOnPause(Context context) {
        mForeground = false;
        Logger.d(TAG, "appOnPause foreground {}", mForeground);
    }
}
