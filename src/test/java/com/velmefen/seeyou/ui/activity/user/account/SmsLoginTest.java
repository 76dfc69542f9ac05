package com.velmefen.seeyou.ui.activity.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.account.ui.BabyLoginActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.AccountApi;

/**
 * Log in by phone and SMS code as the login screens do it, after the start and its consent: the app asks the account service for a
 * code (CheckSmsCountdownTask's request), the backend stand-in keeps the code it "sent", and the
 * SMS-code login task (PasswordLoginTask) signs in with it, registering the new number; a wrong code
 * is refused and leaves the user signed out, and once signed in the login screen (/account/login) closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class SmsLoginTest {

    private static final String PHONE = "13800000009";

    @Rule
    public final AccountRun app = new AccountRun();

    private ActivityController<? extends Activity> host;

    private boolean loginWith(String code) throws InterruptedException {
        PasswordLoginTask task = new PasswordLoginTask(host.get());
        HttpResult result = task.request(PHONE, code, "86");
        OnMain.run(() -> task.onResult(result));
        return AccountHttpManager.isSuccess(result);
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        host = app.start();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/login"));
        ActivityController<BabyLoginActivity> login = app.open(BabyLoginActivity.class);
        HttpResult sent = AccountManager.getInstance().sendVerifyCodeLogin(PHONE, "86");
        assertTrue(AccountHttpManager.isSuccess(sent));
        String code = AccountApi.current().smsCode(PHONE);
        assertNotNull("the server kept the code it sent", code);

        assertFalse("a wrong code is refused", loginWith(code.equals("000000") ? "111111" : "000000"));
        assertFalse(UserController.getInstance().isLoggedIn(RuntimeEnvironment.getApplication()));

        assertTrue(loginWith(code));
        assertTrue(UserController.getInstance().isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(PHONE, UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getPhoneNumber());
        assertTrue("the new number was registered", UserPreferences.getInstance(RuntimeEnvironment.getApplication()).isNewId());
        OnMain.await(login.get()::isFinishing);
    }
}
