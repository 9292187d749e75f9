/*
 * Passes its React context, activity and bundle id straight to AModuleMdcReact and reports
 * GuiSidebarModule from getName, the name JS uses to reach it.
 */
package com.belsaro.mdc.android.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.belsaro.mdc.android.gui.FrmMdcApp;

public class GuiSidebarModuleMdcReact extends AModuleMdcReact {
    public static final String NAME = "GuiSidebarModule";

    public GuiSidebarModuleMdcReact(ReactApplicationContext reactContext, FrmMdcApp frmMdcApp, String bundleId) {
        super(reactContext, frmMdcApp, bundleId);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
