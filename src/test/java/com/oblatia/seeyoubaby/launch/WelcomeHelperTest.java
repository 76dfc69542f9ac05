/*
 * Exercises WelcomeHelper's splash flow on a bare Activity: the privacy consent dialog, the stored
 * agreement, the timed start of HomeActivity, the decline path and a cancelled countdown. Before
 * each test the UiInterpreter singleton is cleared by reflection and initialised from
 * uiInterpreter.conf, and after each test it is cleared again. Time is passed by idling the main
 * looper for WelcomeHelper.SPLASH_MILLIS, and started activities are read from the application's
 * shadow.
 */
package com.oblatia.seeyoubaby.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.common.widget.PrivacyPolicyDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelcomeHelperTest {
    private Application app;
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // The private static instance is set to null before init, so init runs with no instance
        // left from an earlier test.
        Field instance = UiInterpreter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UiInterpreter.init(app, new ArrayList<>(Arrays.asList("uiInterpreter.conf")));
        // The splash is a plain Activity; WelcomeHelper drives it from outside.
        splash = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The router is process-wide: the next test's application must not find this one's. */
    @After
    public void tearDown() throws Exception {
        Field instance = UiInterpreter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private String nextStarted() {
        // getNextStartedActivity consumes each intent, so successive calls see successive starts,
        // and null means nothing more was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void passSplashTime() {
        // Advances the main looper by exactly the splash delay, running whatever the helper posted
        // for that time.
        ShadowLooper.idleMainLooper(WelcomeHelper.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Test
    public void firstStartAsksConsentThenOpensHomeAndLaterStartsSkipIt() {
        OnMain.run(() -> new WelcomeHelper(splash).handleIntent(splash.getIntent()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        // With the dialog still open, passing the splash time starts nothing: consent holds the
        // start back.
        passSplashTime();
        assertNull(nextStarted());

        // Confirming stores the agreement and the first-install flag, and only then does the timer
        // open HomeActivity and finish the splash.
        OnMain.run(() -> dialog.findViewById(R.id.confirm).performClick());
        assertTrue(AppPrefs.prefs.isAgreed());
        assertTrue(AppPrefs.FIRST_INSTALL.get());
        passSplashTime();
        assertEquals("com.oblatia.seeyoubaby.ui.HomeActivity", nextStarted());
        assertTrue(splash.isFinishing());

        // A second splash after agreement shows no new dialog, since the latest dialog is still
        // the first one, yet HomeActivity still opens.
        Activity second = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        OnMain.run(() -> new WelcomeHelper(second).handleIntent(second.getIntent()));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        passSplashTime();
        assertEquals("com.oblatia.seeyoubaby.ui.HomeActivity", nextStarted());
    }

    @Test
    public void declinedConsentClosesTheSplashWithoutAgreeing() {
        OnMain.run(() -> new WelcomeHelper(splash).handleIntent(splash.getIntent()));
        PrivacyPolicyDialog consent = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        // Declining shows a second dialog, and its btnCancle button finishes the splash without
        // storing agreement, so the timer later starts nothing.
        OnMain.run(() -> consent.findViewById(R.id.cancel).performClick());
        Dialog stillNo = ShadowDialog.getLatestDialog();
        OnMain.run(() -> stillNo.findViewById(R.id.btnCancle).performClick());

        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.prefs.isAgreed());
        passSplashTime();
        assertNull(nextStarted());
    }

    @Test
    public void cancelledCountDownNeverOpensHome() {
        // Storing the current policy version counts as consent already given, so no dialog is
        // needed. cancelCountDown then runs before the looper is idled and the countdown fires, so
        // the splash is neither left nor finished.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        OnMain.run(() -> {
            WelcomeHelper helper = new WelcomeHelper(splash);
            helper.handleIntent(splash.getIntent());
            helper.cancelCountDown();
        });
        passSplashTime();
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
    }
}
