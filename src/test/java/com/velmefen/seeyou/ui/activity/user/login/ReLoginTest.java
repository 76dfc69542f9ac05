package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.AccountApi;

/**
 * Logging in again after the session is lost: once the server has ended the user's session, the
 * next signed-in request is refused, AccountInit's prompt signs the user out and its OK opens the
 * re-login screen on the phone form, where a short code is refused on the spot and a new SMS code
 * signs the user in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ReLoginTest {

    private static final String PHONE = "13800000041";

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void aLostSessionLeadsToTheReLoginScreen() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        // The server ends the session (as another client's log-out with the same token does).
        String token = OnMain.get(() -> AccountPreferences.getInstance(context).getUserIdToken());
        HttpURLConnection end = (HttpURLConnection) new URL(app.backend.server().baseUrl() + "/v2/logout").openConnection();
        end.setRequestMethod("POST");
        end.setRequestProperty("Authorization", "XDS " + token);
        assertEquals(200, end.getResponseCode());
        end.disconnect();

        assertFalse(AccountManager.getInstance().requestRefresh(context).isSuccess());
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Once shown, the prompt signs the user out.
        OnMain.await(() -> !UserController.getInstance().isLoggedIn(context));
        OnMain.tap(prompt.findViewById(com.oblatia.framework.R.id.btnOK));
        ActivityController<ReLoginActivity> relogin = app.open(ReLoginActivity.class);
        ReLoginActivity screen = relogin.get();
        OnMain.run(() -> screen.getSupportFragmentManager().executePendingTransactions());
        assertTrue(OnMain.get(() -> screen.getSupportFragmentManager()
                .findFragmentById(R.id.frameContainer) instanceof ReLoginPhoneFragment));

        AccountManager.getInstance().sendVerifyCodeLogin(PHONE, "86");
        String code = AccountApi.current().smsCode(PHONE);
        OnMain.run(() -> {
            ((EditText) screen.findViewById(R.id.login_et_phone)).setText(PHONE);
            ((EditText) screen.findViewById(R.id.login_et_sms)).setText(code.substring(1));
        });
        OnMain.tap(screen.findViewById(R.id.login_btn_by_sms));
        assertEquals("请输入正确的验证码", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString()));
        assertFalse(OnMain.get(() -> UserController.getInstance().isLoggedIn(context)));

        OnMain.run(() -> ((EditText) screen.findViewById(R.id.login_et_sms)).setText(code));
        OnMain.tap(screen.findViewById(R.id.login_btn_by_sms));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
    }
}
