/*
 * Opens the login start screen by route, taps its account button and reaches the form fragment in
 * LoginActivity. The password switch swaps the SMS row for the password row, and the agreement is
 * ticked if needed. Three passwords are then tried on 13800000001. A four-letter one is refused on
 * the screen, and a wrong one is refused by the server. The right one signs in, stores the phone
 * and finishes the start screen.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in by phone and password from the login screen (/account/login): its account button opens
 * the login form, whose "password" switch shows the password row; a password under six characters is
 * refused before anything is sent, a wrong one by the server, and the account's password signs in and
 * closes the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PasswordLoginTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Returns null while no toast has been shown, so the await below keeps polling; otherwise it
     * returns the tvToast text of the custom layout.
     */
    private static String toast() {
        return OnMain.get(() -> ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast
                .getLatestToast().getView().findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString());
    }

    @Test
    public void thePhoneAndItsPasswordSignIn() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/login"));
        ActivityController<BabyLoginActivity> start = app.open(BabyLoginActivity.class);
        OnMain.tap(start.get().findViewById(R.id.login_iv_oblatia));
        ActivityController<LoginActivity> login = app.open(LoginActivity.class);
        View form = OnMain.get(() -> {
            login.get().getSupportFragmentManager().executePendingTransactions();
            return login.get().getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
        });
        // The switch shows ll_root_pwd and hides ll_root_sms, as the next two lines check.
        OnMain.tap(form.findViewById(R.id.login_et_password_click));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> form.findViewById(R.id.ll_root_pwd).getVisibility()));
        assertEquals(View.GONE, (int) OnMain.get(() -> form.findViewById(R.id.ll_root_sms).getVisibility()));
        CheckBox agreement = OnMain.get(() -> (CheckBox) form.findViewById(R.id.protocol_view).findViewById(R.id.cb));
        if (!OnMain.get(agreement::isChecked)) {
            OnMain.tap(form.findViewById(R.id.protocol_view).findViewById(R.id.fl_cb));
        }

        OnMain.run(() -> {
            ((EditText) form.findViewById(R.id.login_et_phone)).setText("13800000001");
            ((EditText) form.findViewById(R.id.login_et_password)).setText("lily");
        });
        // The same button id, login_btn_by_sms, submits the form in password mode.
        OnMain.tap(form.findViewById(R.id.login_btn_by_sms));
        assertEquals("密码为6-16位", toast());

        Thread.sleep(1000);
        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_password)).setText("lily-pass-2"));
        OnMain.tap(form.findViewById(R.id.login_btn_by_sms));
        // A wrong password of valid length passes the screen check, so the refusal comes from the
        // server and is awaited.
        OnMain.await(() -> "wrong account or password".equals(toast()));
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));

        Thread.sleep(1000);
        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_password)).setText("lily-pass-1"));
        OnMain.tap(form.findViewById(R.id.login_btn_by_sms));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        assertEquals("13800000001", OnMain.get(() -> UserPreferences.getInstance(context).getPhoneNumber()));
        // A successful sign-in closes the start screen built at the top.
        OnMain.await(start.get()::isFinishing);
    }
}
