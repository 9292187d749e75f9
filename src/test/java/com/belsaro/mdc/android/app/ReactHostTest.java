/*
 * Checks App's React Native host and the MdcPackage that starting a bundle adds to it. The first
 * test pins the host's answers. The runtime package list is the list it serves, MainReactPackage
 * comes first and the JS entry is "index". Hermes follows BuildConfig, while developer support and
 * the new architecture are off. The second test starts the "demo" bundle through the Bundles
 * helper. It builds the package's native modules against one JS context and then another, and
 * looks modules up by name.
 */
package com.belsaro.mdc.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.belsaro.mdc.android.BuildConfig;
import com.belsaro.mdc.android.Bundles;
import com.belsaro.mdc.android.gui.FrmMdcApp;
import com.belsaro.mdc.android.modules.AModuleMdcReact;
import com.belsaro.mdc.android.modules.MqttModuleMdcReact;
import com.belsaro.mdc.android.modules.mdcpackage.MdcPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.shell.MainReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** The React Native host and the bundle's MdcPackage. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    @Test
    public void hostAnswersFromBuildConfig() {
        App.MdcxReactNativeHost host = (App.MdcxReactNativeHost) App.getInstance().getReactNativeHost();
        assertSame(host.getRuntimePackages(), host.getPackages());
        assertTrue(host.getPackages().get(0) instanceof MainReactPackage);
        assertEquals("index", host.getJSMainModuleName());
        assertEquals(BuildConfig.IS_HERMES_ENABLED, host.isHermesEnabled());
        assertFalse(host.getUseDeveloperSupport());
        assertFalse(host.isNewArchEnabled());
    }

    @Test
    public void packageBuildsRebindsAndFindsModules() {
        ActivityController<FrmMdcApp> activity = Bundles.start("demo");
        MdcPackage mdcPackage = Bundles.lastPackage();

        ReactApplicationContext first = Bundles.jsContext(mock(RCTDeviceEventEmitter.class));
        List<NativeModule> modules = mdcPackage.createNativeModules(first);
        // The count is of distinct names, so a name that appears twice counts once.
        assertEquals(27, modules.stream().map(NativeModule::getName).distinct().count());

        // A second createNativeModules call returns the same list, with the same module objects in
        // the same order. Every module now points at the second context, so modules are rebound to
        // the new context rather than rebuilt.
        ReactApplicationContext second = Bundles.jsContext(mock(RCTDeviceEventEmitter.class));
        List<NativeModule> again = List.copyOf(modules);
        assertSame(modules, mdcPackage.createNativeModules(second));
        assertEquals(again, modules);
        assertEquals(List.of(second), modules.stream().map(m -> ((AModuleMdcReact) m).getContext()).distinct().collect(Collectors.toList()));

        assertTrue(mdcPackage.createViewManagers(second).isEmpty());
        assertTrue(mdcPackage.getMdcNativeModule(MqttModuleMdcReact.NAME) instanceof MqttModuleMdcReact);
        assertNull(mdcPackage.getMdcNativeModule("NoSuchModule"));

        // The package lives only as long as its activity: once the activity is destroyed, the
        // host's runtime packages no longer hold it.
        activity.pause().stop().destroy();
        assertFalse(((App.MdcxReactNativeHost) App.getInstance().getReactNativeHost()).getRuntimePackages().contains(mdcPackage));
    }
}
