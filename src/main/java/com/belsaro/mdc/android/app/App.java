/*
 * Boots the application process and holds state shared across it. onCreate disables HTTP
 * keep-alive, publishes this object as the static instance, creates the database singleton, then
 * runs init, and only after that registers for process lifecycle events. init applies timeouts and
 * login, remote logging, the resource folder, notification registration, the connectivity
 * receiver, GUI colours and bundle files, in that order. The instance must be set before init,
 * because init and the static helpers reach it through getInstance. The class also keeps the
 * questionnaire ids and admin flag, lazily builds encrypted SharedPreferences, and supplies the
 * React Native host.
 */
package com.belsaro.mdc.android.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.belsaro.android.lib.GulliverLib;
import com.belsaro.android.lib.log.Logger;
import com.belsaro.gchat.GChat;
import com.belsaro.mdc.android.BuildConfig;
import com.belsaro.mdc.android.R;
import com.belsaro.mdc.android.network.client.MdcHttpClient;
import com.belsaro.mdc.android.network.util.NetworkUtil;
import com.belsaro.mdc.android.receivers.NetworkChangeReceiver;
import com.belsaro.mdc.android.support.location.config.LocationParams;
import com.belsaro.mdc.android.support.messaging.FrBaseRegistration;
import com.belsaro.mdc.android.support.mqtt.MqttConnection;
import com.belsaro.mdc.android.util.PackageUtil;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/** @noinspection unused*/
public class App extends Application implements ReactApplication, AppConfig.ParamsKeys, DefaultLifecycleObserver {
    public static final String TAG = "APP_MAIN";

    /**
     * Cached by getSharedPreferencesInstance and shared across the process. It stays null until a
     * creation succeeds, so a failed attempt is tried again on the next call.
     */
    private  static SharedPreferences mSharedPreferences;
    /**
     * Null until onCreate runs. getSharedPreferencesInstance and the receiver registration in init
     * both read it through getInstance.
     */
    private static App instance = null;
    public static App getInstance() {
        return instance;
    }

    /**
     * Returns PERMISSION_GRANTED only if every permission is granted, stopping at the first one
     * that is denied; an empty array gives GRANTED. Example: {granted, denied, granted} returns
     * DENIED after the second check.
     */
    public static int checkSelfPermission( Context ctx , String []permArray ){
        int ret = PackageManager.PERMISSION_GRANTED;
        for (String permission : permArray){
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                ret = PackageManager.PERMISSION_DENIED;
                break;
            }
        }
        return ret;
    }

    public static int checkSelfPermission( Context ctx , String permission ){
        return ContextCompat.checkSelfPermission(ctx, permission);
    }

    /**
     * The value -1 means that no external questionnaire id is set, and resetExternalIdq restores
     * it.
     */
    private int mExternalIdq = -1;
    /**
     * The first element is the one getForceReopenQuestionnaireIdq reports; later elements only
     * matter to isForceReopenQuestionnaireIdq.
     */
    private ArrayList<Integer> mForceReopenQuestionnaireIdq = null; // iDq di compilazioni questionario per ricaricare i dati
    private boolean mRequiredAdminAccess = false;

    @Override
    public void onCreate() {

        super.onCreate();

        // This is a process-wide property, set before any client is configured, so connections
        // made through the platform URL stack are not kept alive for reuse.
        System.setProperty("http.keepAlive", "false");

        Logger.d(TAG,"APP - onCreate SHA-1 '{}'", PackageUtil.getSH1(this));

        // Save a static instance of this class
        instance = this;

        // The list is created here rather than at its declaration, so the questionnaire methods
        // below need onCreate to have run first.
        mForceReopenQuestionnaireIdq = new ArrayList<Integer>();

        // Set tag prefix to model application
        Logger.setTagPrefix("MDCX");

        // Check encrypted DB
        checkEncryptedDB();

        // Init app
        this.init();

        // Registro listener LifeCycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // When the app comes to the foreground, the system invokes this method:
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.d(TAG,"Foreground");
        // This fires when the whole process moves to the foreground, not for each activity. The
        // pause callback below mirrors it.
        GChat.getInstance().appOnResume(App.getInstance());
    }

    // When the app comes to the background, the system invokes this method:
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.d(TAG,"Background");
        GChat.getInstance().appOnPause(App.getInstance());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the shared MQTT connection when the process terminates.
        MqttConnection.getInstance().disconnect();
        Logger.d(TAG,"APP - onTerminate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    // Inizializza app
    private void init(){

        AppConfig appConfig = AppConfig.getInstance();

        Logger.d(TAG,"DB LAST UPDATED: " + AppConfig.getInstance().getStringValue("serverlastupdated"));

        // Inizializza timeout connessione
        MdcHttpClient.setParams(
                appConfig.getLongValue("serverconnectiontimeoutms"),
                appConfig.getLongValue("serverreadtimeoutms"),
                10000L
        );

        // Init app login
        AppLogin.getInstance().init();

        // Login must be initialised above before getUserParams is read for the remote log
        // identifier.
        AppLogin appLogin = AppLogin.getInstance();

        // Init remote log
        Logger.initRemote(this, appConfig.getIntValue("remoteloglevel"), true, getString(R.string.remoteLogApiKey),getString(R.string.remoteLogEncryptKey));
        // Remote log entries are tagged with the server user from the login parameters.
        Logger.setRemoteIdentifier(appLogin.getUserParams().getServerUser());

        // Library log (GulliverLog) disabled
        GulliverLib.enableLog(false);

        // Library trace (.trace files) disabled
        GulliverLib.enableTrace(false);

        // Check resources folder. (Create if not exist)
        File appFolder = new File( AppResources.getResourcesFolderPath() + "/");
        // mkdirs also creates any missing parent folders of the resources path.
        if( !appFolder.exists() ){
            appFolder.mkdirs();
        }

        // Inizializzo servizio di notifica
        if( BuildConfig.ENABLE_BEACONS || BuildConfig.USE_LEGACY_NOTIFICATION ) {
            // Runs if either flag is on; in this build USE_LEGACY_NOTIFICATION is true. shutDown
            // stops the registration under the same condition.
            FrBaseRegistration.getInstance(this).startRegistration();
        }

        // Start Network Broadcast Listener
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered at runtime on the application, so it gets connectivity changes for as long as
        // the process lives.
        App.getInstance().registerReceiver(new NetworkChangeReceiver(), intentFilter);

        // Ripristino personalizzazione GUI
        AppGuiCustomization appGuiCustomization = AppGuiCustomization.getInstance();
        // Custom colours go back to their defaults at each process start.
        appGuiCustomization.resetPrimaryColor();
        appGuiCustomization.resetAccentColor();
        appGuiCustomization.resetToolbarForegroundColor();

        // Bundle : copio i file dagli assets dell'apk alla cartella del bundle
        AppBundle.getInstance().copyFromAssetsToBundleFolder(this);
    }

    private void checkEncryptedDB() {
        // The call only forces creation of the database singleton; the returned instance is not
        // kept.
        AppDb.getInstance();
    }

    // Arresta app
    public void shutDown(){
        Logger.d(TAG,"App.shutDown");

        // Each step has its own try, so a failure in one step does not skip the rest; errors are
        // discarded.
        try { AppDb.getInstance().close(); } catch (Exception e) { }
        // The tracker is stopped only when background location is off, so background tracking
        // keeps running after shutdown.
        try { if( !LocationParams.getInstance().getBackground() ){ AppLocation.getInstance().stopLocationTracker(); } } catch (Exception e) { }
        try { if( BuildConfig.ENABLE_BEACONS || BuildConfig.USE_LEGACY_NOTIFICATION ) { FrBaseRegistration.getInstance(this).stopRegistration(); } } catch (Exception e) { }

        Logger.d(TAG,"Token {}", AppConfig.getInstance().getStringValue(CMREGISTERID));
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        Logger.e(TAG, false, "App.onLowMemory");
    }

    public boolean isRequiredAdminAccess() {
        return mRequiredAdminAccess;
    }

    public void setRequiredAdminAccess(boolean mRequiredAdminAccess) {
        this.mRequiredAdminAccess = mRequiredAdminAccess;
    }

    public int getExternalIdq() {
        return mExternalIdq;
    }

    public void setExternalIdq(int mExternalIdq) {
        this.mExternalIdq = mExternalIdq;
    }

    public void resetExternalIdq() {
        this.mExternalIdq = -1;
    }

    /**
     * Returns the first element, or -1 when the list is empty. Example: set(7), add(9) gives 7;
     * then remove(7) gives 9.
     */
    public int getForceReopenQuestionnaireIdq() {
        // Gli viene restituita sempre la prima posizione del vettore
        if( mForceReopenQuestionnaireIdq.size() > 0 ){
            return mForceReopenQuestionnaireIdq.get(0);
        } else {
            return -1;
        }
    }

    /**
     * The list is replaced by the single id, which becomes the value the getter returns.
     */
    public void setForceReopenQuestionnaireIdq(int idq) {
        // Reset del vettore
        mForceReopenQuestionnaireIdq.clear();
        // Inserisco in prima posizione l'idq cosi da averlo sempre piu facilmente
        mForceReopenQuestionnaireIdq.add(idq);
    }

    public void addForceReopenQuestionnaireIdq(int idq) {
        mForceReopenQuestionnaireIdq.add(idq);
    }

    public void removeForceReopenQuestionnaireIdq(int idq) {
        // Integer.valueOf selects remove(Object), so the value is removed rather than an index.
        // For [5,3], remove(3) deletes the element 3 instead of reading index 3.
        mForceReopenQuestionnaireIdq.remove(Integer.valueOf(idq));
    }

    public boolean isForceReopenQuestionnaireIdq(int idq) {
        return mForceReopenQuestionnaireIdq.contains(idq);
    }

    public boolean isNetworkAvailable() {
        try {
            // Any exception while reading connectivity counts as no network.
            int statoConnessione = NetworkUtil.getConnectivityStatus(this);
            return statoConnessione != NetworkUtil.TYPE_NOT_CONNECTED;
        } catch (Exception e) {
            return false;
        }
    }

    // Check if file exists
    public boolean fileExists(String filename) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        File file = getFileStreamPath(filename);
        if(file == null || !file.exists()) { return false; }
        return true;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidDeviceId(){
        ContentResolver resolver = getContentResolver();
        // This is the per-device ANDROID_ID from secure settings, and it is also written to the
        // debug log.
        String deviceId = Settings.Secure.getString(resolver,Settings.Secure.ANDROID_ID);
        Logger.d(TAG,"getDeviceId: " + deviceId);
        return deviceId;

    }

    // Return SharedPreferences instance
    public static SharedPreferences getSharedPreferencesInstance() {
        // A cached instance is returned without touching the keystore again.
        if( mSharedPreferences != null ) return mSharedPreferences;

        try {

            // This will generate a random key in your Android Keystore
            // or reuse an existing if the name matches previous one
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            // Now create your instance
            mSharedPreferences = EncryptedSharedPreferences.create(
                    "com.belsaro.mdcx.acmilanconnect.data",
                    masterKeyAlias,
                    App.getInstance().getApplicationContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            // On failure the method returns null, so callers must handle null.
            mSharedPreferences = null;
        }

        return mSharedPreferences;
    }

    /* react native start */

    private final ReactNativeHost mReactNativeHost = new MdcxReactNativeHost(this);

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static class MdcxReactNativeHost extends DefaultReactNativeHost {

        /**
         * The package list is built once per host. getPackages and getRuntimePackages return this
         * same list object, so both see the same packages.
         */
        private final ArrayList<ReactPackage> mPackages = new PackageList(this).getPackages();
        protected MdcxReactNativeHost(Application application) {
            super(application);
        }

        public ArrayList<ReactPackage> getRuntimePackages() {
            return mPackages;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            Logger.d(TAG,"MdcxReactNativeHost.getPackages");
            return mPackages;
        }

        @Override
        protected Boolean isHermesEnabled() {
            return BuildConfig.IS_HERMES_ENABLED;
        }

        @Override
        protected @NonNull String getJSMainModuleName() {
            // This names the JavaScript entry module that the host loads.
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support follows BuildConfig.DEBUG, which is false in this release build.
            return BuildConfig.DEBUG;
        }

        @Override
        protected boolean isNewArchEnabled() {
            return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
        }
    }

    /* react native end */
}
