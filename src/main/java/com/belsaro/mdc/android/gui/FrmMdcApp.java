/*
 * An activity that shows one bundle, named by the bundleId intent extra. onCreate builds an
 * MdcPackage for this activity and that bundle and adds it to the runtime packages of the app's
 * React Native host. onDestroy removes that same object, so the host lists it only while the
 * activity lives.
 */
package com.belsaro.mdc.android.gui;

import android.app.Activity;
import android.os.Bundle;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.modules.mdcpackage.MdcPackage;

/**
 * Shows one bundle: its native modules reach React Native through the app's host while it lives.
 */
public class FrmMdcApp extends Activity {

    public static final String EXTRA_BUNDLE_ID = "bundleId";

    private MdcPackage mMdcPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the intent lacks the extra, and that null is passed on to
        // MdcPackage.
        String bundleId = getIntent().getStringExtra(EXTRA_BUNDLE_ID);
        mMdcPackage = new MdcPackage(this, bundleId);
        getReactNativeHost().getRuntimePackages().add(mMdcPackage);
    }

    @Override
    protected void onDestroy() {
        getReactNativeHost().getRuntimePackages().remove(mMdcPackage);
        super.onDestroy();
    }

    private App.MdcxReactNativeHost getReactNativeHost() {
        // The cast throws ClassCastException if App's host is not an App.MdcxReactNativeHost.
        return (App.MdcxReactNativeHost) App.getInstance().getReactNativeHost();
    }
}
