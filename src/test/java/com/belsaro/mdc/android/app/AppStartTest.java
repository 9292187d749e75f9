/*
 * Checks what the manifest's App leaves behind once Robolectric has created it. The instance is
 * reachable through App.getInstance(), the resources folder exists and a CMREGISTERID token is
 * stored. A receiver listens for connectivity changes.
 */
package com.belsaro.mdc.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

/** The start that Robolectric runs from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateLeavesItsEffects() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());

        assertTrue(new File(AppResources.getResourcesFolderPath()).isDirectory());
        assertFalse(AppConfig.getInstance().getStringValue(AppConfig.ParamsKeys.CMREGISTERID).isEmpty());

        // Two things are checked: that a registered filter names CONNECTIVITY_ACTION, and that a
        // real intent with that action resolves to a receiver. A receiver registered under another
        // action fails both checks.
        boolean registered = Shadows.shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(registered);
        assertFalse(Shadows.shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }
}
