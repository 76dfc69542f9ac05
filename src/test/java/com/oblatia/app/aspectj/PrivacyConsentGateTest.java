/*
 * Checks that AspectjController counts the first-start agreement as accepted only once an
 * agree_version is stored in app_prefs. The same INSTANCE answers false and then true, so the
 * preference is read again on each call.
 */
package com.oblatia.app.aspectj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.oblatia.framework.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentGateTest {

    @Test
    public void sdkInitsWaitUntilTheStartScreenSavesTheAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        // Points AppContext at Robolectric's application, so the controller and this test use the
        // same preferences.
        AppContext.setApplication(app);
        assertFalse(AspectjController.INSTANCE.isAcceptFirstStartApp());

        // What the start screen writes when the user agrees (AppPrefs: "app_prefs"/"agree_version").
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("agree_version", 1).commit();
        assertTrue(AspectjController.INSTANCE.isAcceptFirstStartApp());
    }
}
