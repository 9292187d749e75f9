/*
 * A broadcast receiver that ignores the intent's contents and, on each call, reads the current
 * connectivity type through NetworkUtil and logs its number, such as 1 for Wi-Fi.
 */
package com.belsaro.mdc.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsaro.android.lib.log.Logger;
import com.belsaro.mdc.android.network.util.NetworkUtil;

/**
 * Logs each change of the network status.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "NETWORK_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "Network status {}", NetworkUtil.getConnectivityStatus(context));
    }
}
