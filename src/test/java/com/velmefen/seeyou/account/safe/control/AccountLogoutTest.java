package com.velmefen.seeyou.account.safe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.account.PasswordLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.AccountApi;
import server.AppServerRule;

/**
 * Signing out through /account/logout, the call the account service's page makes once the phone
 * check for closing the account is passed: the signed-in user is signed out and the token is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class AccountLogoutTest {

    private static final String PHONE = "13800000031";

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    @Test
    public void theRouteSignsTheUserOut() throws Exception {
        ShadowChoreographer.setPaused(true);
        started.add(OnMain.startFromLauncher());
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().sendVerifyCodeLogin(PHONE, "86");
        String loginCode = AccountApi.current().smsCode(PHONE);
        OnMain.run(() -> new PasswordLoginTask((Activity) started.get(0).get())
                .executeOnCachedPool(new String[]{PHONE, loginCode, "86"}));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/logout"));
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));
        assertEquals("", OnMain.get(() -> AccountPreferences.getInstance(context).getUserIdToken()));
    }
}
