/*
 * Supplies React Native with the app's native modules for one bundle and keeps the same instances
 * alive across context changes. The first createNativeModules call builds each module with the
 * given context, the FrmMdcApp and the bundle id, then collects them into mModules. Later calls
 * build nothing: they hand the new context to each existing module through setReactContext and
 * return the same list. getMdcNativeModule looks a module up by its React name in that list, so it
 * finds nothing until createNativeModules has run once. No view managers are supplied.
 */
package com.belsaro.mdc.android.modules.mdcpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.belsaro.android.lib.log.Logger;
import com.belsaro.mdc.android.gui.FrmMdcApp;
import com.belsaro.mdc.android.modules.BeaconModuleMdcReact;
import com.belsaro.mdc.android.modules.BundleModuleMdcReact;
import com.belsaro.mdc.android.modules.CacheModuleMdcReact;
import com.belsaro.mdc.android.modules.ConstantsModuleMdcReact;
import com.belsaro.mdc.android.modules.CryptoModuleMdcReact;
import com.belsaro.mdc.android.modules.EntityModuleMdcReact;
import com.belsaro.mdc.android.modules.FormModuleMdcReact;
import com.belsaro.mdc.android.modules.GChatModuleMdcReact;
import com.belsaro.mdc.android.modules.GuiBottombarModuleMdcReact;
import com.belsaro.mdc.android.modules.GuiNavbarModuleMdcReact;
import com.belsaro.mdc.android.modules.GuiOrientationModuleMdcReact;
import com.belsaro.mdc.android.modules.GuiSidebarModuleMdcReact;
import com.belsaro.mdc.android.modules.GuiToastModuleMdcReact;
import com.belsaro.mdc.android.modules.GuiTopbarModuleMdcReact;
import com.belsaro.mdc.android.modules.ImageUtilModuleMdcReact;
import com.belsaro.mdc.android.modules.LegacyModuleMdcReact;
import com.belsaro.mdc.android.modules.LocalizationModuleMdcReact;
import com.belsaro.mdc.android.modules.LocationModuleMdcReact;
import com.belsaro.mdc.android.modules.LogModuleMdcReact;
import com.belsaro.mdc.android.modules.MetricModuleMdcReact;
import com.belsaro.mdc.android.modules.MqttModuleMdcReact;
import com.belsaro.mdc.android.modules.NamirialFeaModuleMdcReact;
import com.belsaro.mdc.android.modules.ResourceModuleMdcReact;
import com.belsaro.mdc.android.modules.SessionModuleMdcReact;
import com.belsaro.mdc.android.modules.SyncModuleMdcReact;
import com.belsaro.mdc.android.modules.TaskModuleMdcReact;
import com.belsaro.mdc.android.modules.UtilModuleMdcReact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MdcPackage implements ReactPackage {

    public static final String TAG = "MDC_PACKAGE";
    /**
     * Filled once by createNativeModules and returned by it on every call. The order of the adds,
     * not the order of construction, is the order that React Native and getMdcNativeModule see.
     */
    private final List<NativeModule> mModules;
    private final FrmMdcApp mFrmMdcApp;
    private final String mBundleId;

    /**
     * One field per module, so the else branch of createNativeModules can reach each instance
     * again. Every field stays null until the first createNativeModules call.
     */
    private ConstantsModuleMdcReact constantsModule         = null;
    private EntityModuleMdcReact entityModule               = null;
    private GuiTopbarModuleMdcReact guiToolbarModule        = null;
    private GuiNavbarModuleMdcReact guiNavbarModule         = null;
    private GuiBottombarModuleMdcReact guiBottombarModule   = null;
    private GuiSidebarModuleMdcReact guiSidebarModule       = null;
    private GuiOrientationModuleMdcReact guiOrientationModuleMdcReact = null;
    private BundleModuleMdcReact bundleModule               = null;
    private LocalizationModuleMdcReact localizationModule   = null;
    private MetricModuleMdcReact metricModule               = null;
    private SessionModuleMdcReact sessionModule             = null;
    private SyncModuleMdcReact syncModule                   = null;
    private ResourceModuleMdcReact resourceModule           = null;
    private CacheModuleMdcReact cacheModuleMdcReact         = null;
    private TaskModuleMdcReact taskModuleMdcReact           = null;
    private GuiToastModuleMdcReact toastModuleMdcReact     = null;
    private UtilModuleMdcReact utilModuleMdcReact           = null;
    private ImageUtilModuleMdcReact imageUtilModuleMdcReact = null;
    private CryptoModuleMdcReact cryptoModuleMdcReact       = null;
    private FormModuleMdcReact formModuleMdcReact           = null;
    private NamirialFeaModuleMdcReact namirialFeaModuleMdcReact = null;
    private LogModuleMdcReact logModuleMdcReact             = null;
    private LegacyModuleMdcReact legacyModuleMdcReact       = null;
    private LocationModuleMdcReact locationModuleMdcReact   = null;
    private BeaconModuleMdcReact beaconModuleMdcReact       = null;
    private GChatModuleMdcReact gchatModuleMdcReact         = null;
    private MqttModuleMdcReact mqttModuleMdcReact           = null;

    /**
     * Prevents building a second set of modules: once it is true, createNativeModules only rebinds
     * contexts. Nothing in this class resets it.
     */
    private boolean moduleCreated   = false;

    /**
     * Constructor
     */
    public MdcPackage(final FrmMdcApp frmMdcApp, final String bundleId) {
        mFrmMdcApp = frmMdcApp;
        mBundleId  = bundleId;
        // The list starts empty, so getMdcNativeModule returns null for any name until
        // createNativeModules has filled it.
        mModules   = new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        Logger.d(TAG, "createViewManagers() bundleId {}", mBundleId);
        // The package adds no custom native views; React Native gets an empty list, and only the
        // modules from createNativeModules are exposed.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        Logger.d(TAG, "createNativeModules() bundleId: {}, reactContext: {}", mBundleId, reactContext);

        // Only the first call constructs modules. Any later call, whatever context it brings,
        // takes the else branch and returns the list built the first time.
        if(!moduleCreated) {
            // Create all module native
            constantsModule = new ConstantsModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            // Every module receives the same context, app and bundle id. Constructing
            // MqttModuleMdcReact at the end also registers it as the MQTT connection's callback,
            // and because this branch runs once, that happens once per package.
            entityModule = new EntityModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            guiToolbarModule = new GuiTopbarModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            guiNavbarModule = new GuiNavbarModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            guiBottombarModule = new GuiBottombarModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            guiSidebarModule = new GuiSidebarModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            guiOrientationModuleMdcReact = new GuiOrientationModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            bundleModule = new BundleModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            localizationModule = new LocalizationModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            metricModule = new MetricModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            sessionModule = new SessionModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            syncModule = new SyncModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            resourceModule = new ResourceModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            cacheModuleMdcReact = new CacheModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            taskModuleMdcReact = new TaskModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            toastModuleMdcReact = new GuiToastModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            utilModuleMdcReact = new UtilModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            imageUtilModuleMdcReact = new ImageUtilModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            cryptoModuleMdcReact = new CryptoModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            formModuleMdcReact = new FormModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            namirialFeaModuleMdcReact = new NamirialFeaModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            logModuleMdcReact = new LogModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            legacyModuleMdcReact = new LegacyModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            locationModuleMdcReact = new LocationModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            beaconModuleMdcReact = new BeaconModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            gchatModuleMdcReact = new GChatModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);
            mqttModuleMdcReact = new MqttModuleMdcReact(reactContext, mFrmMdcApp, mBundleId);

            // Add all native module to allow the package to expose them to JS
            mModules.add(this.entityModule);
            // entityModule was added just above, before constantsModule, so the list order differs
            // from the construction order. If two modules shared a name, getMdcNativeModule would
            // return whichever was added first.
            mModules.add(this.constantsModule);
            mModules.add(this.guiToolbarModule);
            mModules.add(this.guiNavbarModule);
            mModules.add(this.guiBottombarModule);
            mModules.add(this.guiSidebarModule);
            mModules.add(this.guiOrientationModuleMdcReact);
            mModules.add(this.bundleModule);
            mModules.add(this.localizationModule);
            mModules.add(this.metricModule);
            mModules.add(this.sessionModule);
            mModules.add(this.syncModule);
            mModules.add(this.resourceModule);
            mModules.add(this.cacheModuleMdcReact);
            mModules.add(this.taskModuleMdcReact);
            mModules.add(this.toastModuleMdcReact);
            mModules.add(this.utilModuleMdcReact);
            mModules.add(this.imageUtilModuleMdcReact);
            mModules.add(this.cryptoModuleMdcReact);
            mModules.add(this.formModuleMdcReact);
            mModules.add(this.namirialFeaModuleMdcReact);
            mModules.add(this.logModuleMdcReact);
            mModules.add(this.legacyModuleMdcReact);
            mModules.add(this.locationModuleMdcReact);
            mModules.add(this.beaconModuleMdcReact);
            mModules.add(this.gchatModuleMdcReact);
            // Adding a module needs three matching edits: a field, a construction plus an add
            // here, and a setReactContext call in the else branch.
            mModules.add(this.mqttModuleMdcReact);

            // Ok module created
            moduleCreated = true;

        } else {
            // Modules are already created: pass the new context to each module
            constantsModule.setReactContext(reactContext);
            // The context is swapped inside each existing instance, so modules keep their own
            // state and JavaScript talks to the same objects as before; mModules itself is not
            // touched.
            entityModule.setReactContext(reactContext);
            guiToolbarModule.setReactContext(reactContext);
            guiNavbarModule.setReactContext(reactContext);
            guiBottombarModule.setReactContext(reactContext);
            guiSidebarModule.setReactContext(reactContext);
            guiOrientationModuleMdcReact.setReactContext(reactContext);
            bundleModule.setReactContext(reactContext);
            localizationModule.setReactContext(reactContext);
            metricModule.setReactContext(reactContext);
            sessionModule.setReactContext(reactContext);
            syncModule.setReactContext(reactContext);
            resourceModule.setReactContext(reactContext);
            cacheModuleMdcReact.setReactContext(reactContext);
            taskModuleMdcReact.setReactContext(reactContext);
            toastModuleMdcReact.setReactContext(reactContext);
            utilModuleMdcReact.setReactContext(reactContext);
            imageUtilModuleMdcReact.setReactContext(reactContext);
            cryptoModuleMdcReact.setReactContext(reactContext);
            formModuleMdcReact.setReactContext(reactContext);
            namirialFeaModuleMdcReact.setReactContext(reactContext);
            logModuleMdcReact.setReactContext(reactContext);
            legacyModuleMdcReact.setReactContext(reactContext);
            locationModuleMdcReact.setReactContext(reactContext);
            beaconModuleMdcReact.setReactContext(reactContext);
            gchatModuleMdcReact.setReactContext(reactContext);
            // A module constructed and added above but missing from this branch would keep the
            // context from the first call after a new one arrives.
            mqttModuleMdcReact.setReactContext(reactContext);
        }

        // Return all module
        return mModules;
    }

    /**
     * Walks mModules in order and compares each module's getName() with moduleName exactly, case
     * included. For example, "MqttModule" matches MqttModuleMdcReact through its NAME constant.
     * Returns the first match, or null when none matches.
     */
    public NativeModule getMdcNativeModule(String moduleName) {
        Logger.d(TAG, "getMdcNativeModule({}) bundleId {}", moduleName, mBundleId);
        for(NativeModule nativeModule : mModules) {
            // A null moduleName never matches, since String.equals(null) is false, so such a call
            // falls through to return null.
            if (nativeModule.getName().equals(moduleName)) {
                Logger.d(TAG, "getMdcNativeModule() bundleId{}, return {}", mBundleId, nativeModule);
                return nativeModule;
            }
        }
        return null;
    }


}
