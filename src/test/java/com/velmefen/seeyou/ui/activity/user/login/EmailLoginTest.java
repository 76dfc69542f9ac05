package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * Logging in by e-mail and password through /login/account/email, once the agreement is ticked: a
 * malformed address is refused before anything is sent, and the account's address and password
 * sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class EmailLoginTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    private static String toast() {
        return OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString());
    }

    @Test
    public void theAccountsAddressAndPasswordSignIn() throws Exception {
        ShadowChoreographer.setPaused(true);
        started.add(OnMain.startFromLauncher());
        Context context = RuntimeEnvironment.getApplication();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///login/account/email"));
        Intent opened = OnMain.started(LoginAccountFoEmailActivity.class);
        assertNotNull("the route opened the e-mail login", opened);
        ActivityController<LoginAccountFoEmailActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(LoginAccountFoEmailActivity.class, opened).setup());
        started.add(controller);
        LoginAccountFoEmailActivity screen = controller.get();
        // The agreement's tick is kept for the process (ProtocolView.agreed); the user ticks it when it is not.
        CheckBox agreement = OnMain.get(() -> (CheckBox) screen.findViewById(R.id.protocol_view).findViewById(R.id.cb));
        if (!OnMain.get(agreement::isChecked)) {
            OnMain.tap(screen.findViewById(R.id.protocol_view).findViewById(R.id.fl_cb));
        }
        assertTrue(OnMain.get(agreement::isChecked));

        OnMain.run(() -> {
            ((EditText) screen.findViewById(R.id.login_et_email)).setText("lily@mail");
            ((EditText) screen.findViewById(R.id.login_et_password)).setText("lily-pass-1");
        });
        OnMain.tap(screen.findViewById(R.id.login_btn_account));
        assertEquals("邮箱有误", toast());
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));

        Thread.sleep(1000);
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.login_et_email)).setText("lily@mail.example"));
        OnMain.tap(screen.findViewById(R.id.login_btn_account));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        assertEquals("13800000001", OnMain.get(() -> UserPreferences.getInstance(context).getPhoneNumber()));
    }
}
