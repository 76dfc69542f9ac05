package com.velmefen.seeyou.ui.activity.user.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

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
 * Finding the password by phone after the app's start (nothing in the app links to the page: it opens
 * as its own enterActivity opens it on a running screen): "next" has the server send a code to the
 * account's number, and the code page's code and new password set it. A wrong code is refused and the
 * old password still signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FindPasswordByPhoneTest {

    private static final String PHONE = "13800000001";

    @Rule
    public final AccountRun app = new AccountRun();

    private static String toast() {
        return OnMain.get(() -> ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim());
    }

    /** The code page after "next", with the code typed (the sent one, or another) and the new password. */
    private RegisterPhoneCodeActivity enter(boolean rightCode) throws Exception {
        ActivityController<WelcomeActivity> start = app.start();
        OnMain.run(() -> FindPasswordByPhoneActivity.enterActivity(start.get()));
        FindPasswordByPhoneActivity screen = app.open(FindPasswordByPhoneActivity.class).get();
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.ed_phone_code)).setText(PHONE));
        OnMain.tap(screen.findViewById(R.id.edit_btn_login));
        OnMain.await(() -> AccountApi.current().smsCode(PHONE) != null);
        String code = AccountApi.current().smsCode(PHONE);
        String typed = rightCode ? code : code.equals("000000") ? "111111" : "000000";

        RegisterPhoneCodeActivity codePage = app.open(RegisterPhoneCodeActivity.class).get();
        OnMain.run(() -> {
            ((EditText) codePage.findViewById(R.id.ed_phone_code)).setText(typed);
            ((EditText) codePage.findViewById(R.id.ed_password)).setText("lily-pass-9");
            ((EditText) codePage.findViewById(R.id.ed_password_two)).setText("lily-pass-9");
        });
        OnMain.tap(codePage.findViewById(R.id.btn_ok));
        return codePage;
    }

    @Test
    public void theSentCodeSetsTheNewPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RegisterPhoneCodeActivity codePage = enter(true);
        OnMain.await(codePage::isFinishing);
        assertEquals("修改成功", toast());
        assertTrue(AccountManager.getInstance().loginByAccount(false, context, PHONE, "lily-pass-9").isSuccess());
        assertFalse(AccountManager.getInstance().loginByAccount(false, context, PHONE, "lily-pass-1").isSuccess());
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        enter(false);
        OnMain.await(() -> "wrong verification code".equals(toast()));
        assertTrue(AccountManager.getInstance().loginByAccount(false, context, PHONE, "lily-pass-1").isSuccess());
        assertFalse(AccountManager.getInstance().loginByAccount(false, context, PHONE, "lily-pass-9").isSuccess());
    }
}
