package com.velmefen.seeyou.ui.activity.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

import server.AccountApi;
import server.AppServerRule;

/**
 * Log in by phone and SMS code as the login screens do it, after the start and its consent: the app asks the account service for a
 * code (CheckSmsCountdownTask's request), the backend stand-in keeps the code it "sent", and the
 * SMS-code login task (PasswordLoginTask) signs in with it; a wrong code is refused and leaves the
 * user signed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class SmsLoginTest {

    private static final String PHONE = "13800000009";

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private ActivityController<? extends Activity> host;

    @After
    public void endTheProcess() throws Exception {
        // The account's preferences are a process-wide singleton: sign out so later tests start signed out.
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        if (host != null) {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(host));
        }
        OnMain.endProcess();
    }

    private boolean loginWith(String code) throws InterruptedException {
        PasswordLoginTask task = new PasswordLoginTask(host.get());
        HttpResult result = task.request(PHONE, code, "86");
        OnMain.run(() -> task.onResult(result));
        return AccountHttpManager.isSuccess(result);
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        ShadowChoreographer.setPaused(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        host = OnMain.get(() -> Robolectric.buildActivity(WelcomeActivity.class, launcher).setup());
        for (int i = 0; i < 10; i++) {
            OnMain.run(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(100)));
            Thread.sleep(10);
        }
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            OnMain.run(() -> consent.findViewById(com.oblatia.seeyoubaby.R.id.confirm).performClick());
        }
        HttpResult sent = AccountManager.getInstance().sendVerifyCodeLogin(PHONE, "86");
        assertTrue(AccountHttpManager.isSuccess(sent));
        String code = AccountApi.current().smsCode(PHONE);
        assertNotNull("the server kept the code it sent", code);

        assertFalse("a wrong code is refused", loginWith(code.equals("000000") ? "111111" : "000000"));
        assertFalse(UserController.getInstance().isLoggedIn(RuntimeEnvironment.getApplication()));

        assertTrue(loginWith(code));
        assertTrue(UserController.getInstance().isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(PHONE, UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getPhoneNumber());
    }
}
