/*
 * Keeps one location listener, whose callback ignores every update, in a lazily created instance.
 * stopLocationTracker gets the system LocationManager through the App instance, unregisters that
 * listener and logs the stop.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.belsaro.android.lib.log.Logger;

/**
 * The location tracker: the listener that receives the location updates.
 */
public class AppLocation {

    public static final String TAG = "APP_LOCATION";

    private static AppLocation INSTANCE = null;

    /**
     * removeUpdates matches the listener object itself, so this one final instance is what must
     * have been registered.
     */
    private final LocationListener mLocationTracker = location -> { };

    public static synchronized AppLocation getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppLocation();
        }
        return INSTANCE;
    }

    public void stopLocationTracker() {
        LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(mLocationTracker);
        Logger.d(TAG, "stopLocationTracker");
    }
}
