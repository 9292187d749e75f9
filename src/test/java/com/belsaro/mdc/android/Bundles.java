package com.belsaro.mdc.android;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import android.content.Intent;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.gui.FrmMdcApp;
import com.belsaro.mdc.android.modules.mdcpackage.MdcPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Does React Native's part for tests and the example: starts a bundle and stands for JS. */
public class Bundles {

    /** Starts FrmMdcApp for the bundle, as the launcher would. */
    public static ActivityController<FrmMdcApp> start(String bundleId) {
        Intent intent = new Intent(App.getInstance(), FrmMdcApp.class).putExtra(FrmMdcApp.EXTRA_BUNDLE_ID, bundleId);
        return Robolectric.buildActivity(FrmMdcApp.class, intent).setup();
    }

    /** The MdcPackage that the last started FrmMdcApp handed to the host. */
    public static MdcPackage lastPackage() {
        List<ReactPackage> packages = ((App.MdcxReactNativeHost) App.getInstance().getReactNativeHost()).getRuntimePackages();
        return (MdcPackage) packages.get(packages.size() - 1);
    }

    /** A React context whose JS receives the device events through the given emitter. */
    public static ReactApplicationContext jsContext(RCTDeviceEventEmitter js) {
        ReactApplicationContext context = spy(new ReactApplicationContext(App.getInstance()));
        doReturn(js).when(context).getJSModule(RCTDeviceEventEmitter.class);
        return context;
    }
}
