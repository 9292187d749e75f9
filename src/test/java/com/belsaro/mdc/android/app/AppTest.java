/*
 * Exercises App's public helpers the way a caller would, through the Robolectric application
 * instance. It covers lifecycle forwarding to GChat, shutDown, the permission checks, the idq
 * holders, network state, private files, the device id and the encrypted preferences. Results are
 * read from App's getters, from Robolectric's shadows, or from log lines captured by ShadowLog.
 */
package com.belsaro.mdc.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** App's own calls, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * The stub Logger writes through android.util.Log, so ShadowLog captures lines from GChat and
     * from App's shutdown steps. A test passes on a match anywhere in those captured messages.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void foregroundAndBackgroundReachGChat() {
        // Runs the androidx.startup initializers declared in the manifest before any activity
        // exists, because the foreground check below depends on what they set up.
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(logged("appOnResume foreground true"));
        assertFalse(logged("appOnPause"));

        // The background report is only expected after the main looper's clock has moved on a
        // second past the pause, so it comes from a delayed task rather than from the pause call
        // itself.
        activity.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logged("appOnPause foreground false"));
    }

    @Test
    public void shutDownClosesStopsAndLogsToken() {
        // The handle is taken before shutDown so the test can check that shutDown closes this very
        // connection from AppDb.
        SQLiteDatabase db = AppDb.getInstance().getWritableDatabase();
        String token = AppConfig.getInstance().getStringValue(AppConfig.ParamsKeys.CMREGISTERID);
        // With LOCATIONBACKGROUND at "1", shutDown leaves the location tracker alone: no
        // stopLocationTracker line is logged. It still stops registration and logs the stored
        // token. At "0" below, it also stops the tracker.
        AppConfig.getInstance().setValue(AppConfig.ParamsKeys.LOCATIONBACKGROUND, "1");
        app.shutDown();
        assertFalse(db.isOpen());
        assertFalse(logged("stopLocationTracker"));
        assertTrue(logged("stopRegistration"));
        assertTrue(logged("Token " + token));

        AppConfig.getInstance().setValue(AppConfig.ParamsKeys.LOCATIONBACKGROUND, "0");
        app.shutDown();
        assertTrue(logged("stopLocationTracker"));
    }

    @Test
    public void checkSelfPermissionFollowsGrants() {
        // Worked cases: INTERNET plus ACCESS_NETWORK_STATE, both granted, give GRANTED. Adding the
        // denied CAMERA gives DENIED, so a single denial decides. An empty array gives GRANTED
        // because nothing is denied.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, App.checkSelfPermission(app, new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}));
        assertEquals(PackageManager.PERMISSION_DENIED, App.checkSelfPermission(app, new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA}));
        assertEquals(PackageManager.PERMISSION_GRANTED, App.checkSelfPermission(app, new String[0]));
        assertEquals(PackageManager.PERMISSION_GRANTED, App.checkSelfPermission(app, Manifest.permission.INTERNET));
        assertEquals(PackageManager.PERMISSION_DENIED, App.checkSelfPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void idqListsKeepTheirRules() {
        // -1 means no external idq, both before any set and after resetExternalIdq.
        assertEquals(-1, app.getExternalIdq());
        app.setExternalIdq(7);
        assertEquals(7, app.getExternalIdq());
        app.resetExternalIdq();
        assertEquals(-1, app.getExternalIdq());

        // Trace: 9 is added, then setForceReopenQuestionnaireIdq(5) discards it. Then 0 and 3
        // join, and the getter still gives 5. Removing 0 leaves 5 and 3 and nothing else.
        assertEquals(-1, app.getForceReopenQuestionnaireIdq());
        app.addForceReopenQuestionnaireIdq(9);
        app.setForceReopenQuestionnaireIdq(5);
        assertFalse(app.isForceReopenQuestionnaireIdq(9));
        app.addForceReopenQuestionnaireIdq(0);
        app.addForceReopenQuestionnaireIdq(3);
        assertEquals(5, app.getForceReopenQuestionnaireIdq());
        app.removeForceReopenQuestionnaireIdq(0);
        assertTrue(app.isForceReopenQuestionnaireIdq(5));
        assertFalse(app.isForceReopenQuestionnaireIdq(0));
        assertTrue(app.isForceReopenQuestionnaireIdq(3));
    }

    @Test
    public void networkAvailableFollowsActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as available. With no active network at all, the method
        // returns false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(app.isNetworkAvailable());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(app.isNetworkAvailable());
    }

    @Test
    public void fileExistsInPrivateFiles() throws Exception {
        // openFileOutput puts the file in the app's private files directory, which is where
        // fileExists looks.
        try (FileOutputStream out = app.openFileOutput("present.txt", Context.MODE_PRIVATE)) {
            out.write(1);
        }
        assertTrue(app.fileExists("present.txt"));
        assertFalse(app.fileExists("absent.txt"));
    }

    @Test
    public void androidDeviceIdIsTheDevices() {
        // getAndroidDeviceId reads Settings.Secure.ANDROID_ID, so writing it here fixes the
        // expected value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("0123456789abcdef", app.getAndroidDeviceId());
    }

    @Test
    public void sharedPreferencesAreEncryptedAndCached() throws Exception {
        // App hands back the same SharedPreferences object on every call. Values read back as they
        // were written, yet the backing XML under shared_prefs holds no plaintext copy of them.
        SharedPreferences prefs = App.getSharedPreferencesInstance();
        assertNotNull(prefs);
        assertSame(prefs, App.getSharedPreferencesInstance());
        assertTrue(prefs.edit().putString("user", "plain-secret-value").commit());
        assertEquals("plain-secret-value", prefs.getString("user", null));

        File file = new File(app.getDataDir(), "shared_prefs/com.belsaro.mdcx.acmilanconnect.data.xml");
        assertTrue(file.exists());
        assertFalse(Files.readString(file.toPath()).contains("plain-secret-value"));
    }
}
