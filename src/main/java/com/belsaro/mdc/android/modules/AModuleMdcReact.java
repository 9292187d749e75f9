package com.belsaro.mdc.android.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.belsaro.mdc.android.gui.FrmMdcApp;

/**
 * Base of the app's native modules. Each belongs to one bundle's FrmMdcApp and emits its events to
 * JS through the React context that it was last given.
 */
public abstract class AModuleMdcReact extends ReactContextBaseJavaModule {

    protected final FrmMdcApp mFrmMdcApp;
    protected final String mBundleId;
    private ReactApplicationContext mReactContext;

    public AModuleMdcReact(ReactApplicationContext reactContext, FrmMdcApp frmMdcApp, String bundleId) {
        super(reactContext);
        mReactContext = reactContext;
        mFrmMdcApp = frmMdcApp;
        mBundleId = bundleId;
    }

    public void setReactContext(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public ReactApplicationContext getContext() {
        return mReactContext;
    }

    protected void sendEvent(String name) {
        sendEvent(name, null);
    }

    protected void sendEvent(String name, Object data) {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data);
    }
}
