/*
 * Adds nothing to AModuleMdcReact but its name: getName reports BeaconModule, the name under which
 * React Native exposes this module to JS.
 */
package com.belsaro.mdc.android.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.belsaro.mdc.android.gui.FrmMdcApp;

public class BeaconModuleMdcReact extends AModuleMdcReact {
    public static final String NAME = "BeaconModule";

    public BeaconModuleMdcReact(ReactApplicationContext reactContext, FrmMdcApp frmMdcApp, String bundleId) {
        super(reactContext, frmMdcApp, bundleId);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
