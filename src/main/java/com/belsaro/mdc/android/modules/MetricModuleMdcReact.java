/*
 * A native module whose only behaviour of its own is its name, MetricModule, which React Native
 * uses to expose it to JS; bundle and events come from AModuleMdcReact.
 */
package com.belsaro.mdc.android.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.belsaro.mdc.android.gui.FrmMdcApp;

public class MetricModuleMdcReact extends AModuleMdcReact {
    public static final String NAME = "MetricModule";

    public MetricModuleMdcReact(ReactApplicationContext reactContext, FrmMdcApp frmMdcApp, String bundleId) {
        super(reactContext, frmMdcApp, bundleId);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
