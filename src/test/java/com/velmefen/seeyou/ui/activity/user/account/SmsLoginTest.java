/*
 * Follows a phone number through SMS sign-in. The path runs through the login route, the account
 * button, the form fragment inside LoginActivity, the agreement box, and then the get-code link.
 * The test reads the code that was sent from AccountApi.current(). It first submits a code that
 * differs from it, which must bring the server's refusal toast and leave the user signed out. It
 * then submits the sent code, which signs in, stores the phone, marks the id as new and finishes
 * the start screen.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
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

import server.AccountApi;

/**
 * Log in by phone and SMS code from the login screen (/account/login), after the start and its consent: its
 * account button opens the login form, whose "get code" has the account service check the number and send a
 * code, which the backend stand-in keeps; a wrong code is refused by the server and leaves the user signed out,
 * and the sent one signs in, registering the new number, and closes the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class SmsLoginTest {

    /**
     * Number the code is sent to; sign-in is expected to register it as a new id.
     */
    private static final String PHONE = "13800000009";

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Returns the latest toast's plain text when there is no toast or it has no custom view;
     * otherwise it returns the tvToast text of the custom layout, untrimmed.
     */
    private static String toast() {
        return OnMain.get(() -> ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString());
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/login"));
        ActivityController<BabyLoginActivity> start = app.open(BabyLoginActivity.class);
        OnMain.tap(start.get().findViewById(R.id.login_iv_oblatia));
        ActivityController<LoginActivity> login = app.open(LoginActivity.class);
        // The form is a fragment in frameContainer; pending transactions run first, so the
        // fragment and its view exist when looked up.
        View form = OnMain.get(() -> {
            login.get().getSupportFragmentManager().executePendingTransactions();
            return login.get().getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
        });
        CheckBox agreement = OnMain.get(() -> (CheckBox) form.findViewById(R.id.protocol_view).findViewById(R.id.cb));
        // Taps the box frame only when it is unchecked, so a tick already set is left as it is.
        if (!OnMain.get(agreement::isChecked)) {
            OnMain.tap(form.findViewById(R.id.protocol_view).findViewById(R.id.fl_cb));
        }

        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_phone)).setText(PHONE));
        OnMain.tap(form.findViewById(R.id.login_tv_sms));
        // Waits until the server side holds a code for this number, which shows that the get-code
        // request went through.
        OnMain.await(() -> AccountApi.current().smsCode(PHONE) != null);
        String code = AccountApi.current().smsCode(PHONE);

        Thread.sleep(1000);
        // Picks a code that cannot equal the sent one: "111111" when the sent code is "000000",
        // otherwise "000000".
        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_sms)).setText(code.equals("000000") ? "111111" : "000000"));
        OnMain.tap(form.findViewById(R.id.login_btn_by_sms));
        // The server refuses the wrong code, and its message comes back as the toast.
        OnMain.await(() -> "wrong verification code".equals(toast()));
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));

        Thread.sleep(1000);
        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_sms)).setText(code));
        OnMain.tap(form.findViewById(R.id.login_btn_by_sms));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        assertEquals(PHONE, OnMain.get(() -> UserPreferences.getInstance(context).getPhoneNumber()));
        assertTrue("the new number was registered", OnMain.get(() -> UserPreferences.getInstance(context).isNewId()));
        // A successful sign-in also finishes the login start screen built at the top.
        OnMain.await(start.get()::isFinishing);
    }
}
