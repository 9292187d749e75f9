package com.belsaro.mdc.android.support.location.config;

import com.belsaro.mdc.android.app.AppConfig;

/**
 * The location settings in the config params.
 */
public class LocationParams {

    private static LocationParams INSTANCE = null;

    public static synchronized LocationParams getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocationParams();
        }
        return INSTANCE;
    }

    /** Whether location runs in the background too. */
    public boolean getBackground() {
        return AppConfig.getInstance().getIntValue(AppConfig.ParamsKeys.LOCATIONBACKGROUND) != 0;
    }
}
