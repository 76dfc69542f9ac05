package com.velmefen.seeyou.account.safe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Signing out through /account/logout, the call the account service's page makes once the phone
 * check for closing the account is passed: the signed-in user is signed out and the token is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class AccountLogoutTest {

    private static final String PHONE = "13800000031";

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theRouteSignsTheUserOut() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/logout"));
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));
        assertEquals("", OnMain.get(() -> AccountPreferences.getInstance(context).getUserIdToken()));
    }
}
