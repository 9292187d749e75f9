/*
 * Holds three GUI colours in one lazily created instance, each read from the app's colour
 * resources through ContextCompat with the App instance as context. Each reset method reloads only
 * its own colour, and a field stays 0 until its reset method has run.
 */
package com.belsaro.mdc.android.app;

import androidx.core.content.ContextCompat;

import com.belsaro.mdc.android.R;

/**
 * The GUI colours in use, which a bundle may change and start-up resets to the defaults.
 */
public class AppGuiCustomization {

    private static AppGuiCustomization INSTANCE = null;

    private int mPrimaryColor;
    private int mAccentColor;
    private int mToolbarForegroundColor;

    public static synchronized AppGuiCustomization getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppGuiCustomization();
        }
        return INSTANCE;
    }

    public void resetPrimaryColor() {
        mPrimaryColor = ContextCompat.getColor(App.getInstance(), R.color.colorPrimary);
    }

    public void resetAccentColor() {
        mAccentColor = ContextCompat.getColor(App.getInstance(), R.color.colorAccent);
    }

    public void resetToolbarForegroundColor() {
        mToolbarForegroundColor = ContextCompat.getColor(App.getInstance(), R.color.colorToolbarForeground);
    }
}
