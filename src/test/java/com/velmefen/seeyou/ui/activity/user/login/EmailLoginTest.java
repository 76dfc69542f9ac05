package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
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
 * Logging in by e-mail and password through /login/account/email, once the agreement is ticked: a
 * malformed address is refused before anything is sent, and the account's address and password
 * sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class EmailLoginTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Reads the tvToast text from the latest toast's custom view; it expects such a toast to
     * exist.
     */
    private static String toast() {
        return OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString());
    }

    @Test
    public void theAccountsAddressAndPasswordSignIn() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///login/account/email"));
        ActivityController<LoginAccountFoEmailActivity> controller = app.open(LoginAccountFoEmailActivity.class);
        LoginAccountFoEmailActivity screen = controller.get();
        // The agreement's tick is kept for the process (ProtocolView.agreed); the user ticks it when it is not.
        CheckBox agreement = OnMain.get(() -> (CheckBox) screen.findViewById(R.id.protocol_view).findViewById(R.id.cb));
        if (!OnMain.get(agreement::isChecked)) {
            OnMain.tap(screen.findViewById(R.id.protocol_view).findViewById(R.id.fl_cb));
        }
        // The tick must be set before the form is used.
        assertTrue(OnMain.get(agreement::isChecked));

        OnMain.run(() -> {
            ((EditText) screen.findViewById(R.id.login_et_email)).setText("lily@mail");
            ((EditText) screen.findViewById(R.id.login_et_password)).setText("lily-pass-1");
        });
        OnMain.tap(screen.findViewById(R.id.login_btn_account));
        // The malformed address is caught on the screen, so the toast is read right after the tap,
        // with no waiting.
        assertEquals("邮箱有误", toast());
        // The refused address must leave the user signed out.
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));

        Thread.sleep(1000);
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.login_et_email)).setText("lily@mail.example"));
        OnMain.tap(screen.findViewById(R.id.login_btn_account));
        // Sign-in waits on the server's answer, so this polls instead of checking at once.
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        // The stored phone number is that of the account the address signed into.
        assertEquals("13800000001", OnMain.get(() -> UserPreferences.getInstance(context).getPhoneNumber()));
    }
}
