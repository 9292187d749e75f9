/*
 * Registers and unregisters with a push-messaging service through one lazily created instance that
 * keeps the application context. startRegistration asks the service for a token, stores it under
 * the cmregisterid config param in place of any earlier one, then logs it. stopRegistration
 * unregisters but leaves the stored token in place.
 */
package com.belsaro.mdc.android.support.messaging;

import android.content.Context;

import com.belsaro.android.lib.log.Logger;
import com.belsaro.mdc.android.app.AppConfig;

import stubs.push.PushMessagingService;

/**
 * Registers this install with the push-messaging service and keeps its token in the config param
 * cmregisterid.
 */
public class FrBaseRegistration {

    public static final String TAG = "FR_BASE_REGISTRATION";

    private static FrBaseRegistration INSTANCE = null;
    private final Context mContext;

    private FrBaseRegistration(Context context) {
        // Keeping the application context rather than the one passed in stops this long-lived
        // instance from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized FrBaseRegistration getInstance(Context context) {
        if (INSTANCE == null) {
            // Only the first call's context is used, and later calls get this same instance.
            INSTANCE = new FrBaseRegistration(context);
        }
        return INSTANCE;
    }

    public void startRegistration() {
        String token = PushMessagingService.getInstance().register();
        AppConfig.getInstance().setValue(AppConfig.ParamsKeys.CMREGISTERID, token);
        Logger.d(TAG, "startRegistration token {}", token);
    }

    public void stopRegistration() {
        PushMessagingService.getInstance().unregister();
        Logger.d(TAG, "stopRegistration");
    }
}
