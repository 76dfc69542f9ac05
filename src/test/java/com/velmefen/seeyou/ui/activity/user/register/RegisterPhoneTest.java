package com.velmefen.seeyou.ui.activity.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.MyCountryCodeModel;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.door.controller.DoorManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.BabyApplicationInit;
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
 * Registering by phone after the app's start (nothing in the app links to the page: it opens as its
 * own enterActivity opens it on a running screen): the country comes from the picker, "next" has the
 * server send a code, which the stand-in keeps, and the code page's code and password register the new
 * number and sign it in. A malformed number is refused by the server and gets no code. The title bar's
 * e-mail entry (the door's "email_register") registers an e-mail instead; a malformed e-mail is told at once.
 * The page reads the door as it opens: the test fetches the door with the app's own init step first, holding the
 * door manager's lock until the page has read it, so that the start's own fetch (which clears the stored door
 * before a full fetch) cannot come between.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RegisterPhoneTest {

    private static final String PHONE = "13800000031";

    @Rule
    public final AccountRun app = new AccountRun();

    static String toast() {
        return OnMain.get(() -> ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim());
    }

    /** The row of China's +86 among the picker's search results, or -1. */
    private static int china(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("86".equals(((MyCountryCodeModel) list.getAdapter().getItem(i)).country_code)) {
                return i;
            }
        }
        return -1;
    }

    private RegisterPhoneActivity openRegistration() throws Exception {
        ActivityController<WelcomeActivity> start = app.start();
        OnMain.run(() -> RegisterPhoneActivity.enterActivity(start.get()));
        RegisterPhoneActivity screen = app.open(RegisterPhoneActivity.class).get();
        assertFalse("no country yet", OnMain.get(() -> screen.findViewById(R.id.edit_btn_login).isEnabled()));
        OnMain.tap(screen.findViewById(R.id.edit_rl_card));
        CountryCodeActivity picker = app.open(CountryCodeActivity.class).get();
        ListView list = OnMain.get(() -> (ListView) picker.findViewById(R.id.listview));
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 11);
        OnMain.run(() -> ((EditText) picker.findViewById(R.id.search_et_search)).setText("86"));
        OnMain.await(() -> list.getAdapter().getCount() < 11 && china(list) >= 0);
        int china = OnMain.get(() -> china(list));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(china, null, list), china, china));
        OnMain.await(picker::isFinishing);
        return screen;
    }

    @Test
    public void aNewNumberRegistersWithItsCodeAndPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RegisterPhoneActivity screen = openRegistration();
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.ed_phone_code)).setText(PHONE));
        OnMain.tap(screen.findViewById(R.id.edit_btn_login));
        OnMain.await(() -> AccountApi.current().smsCode(PHONE) != null);
        String code = AccountApi.current().smsCode(PHONE);

        RegisterPhoneCodeActivity codePage = app.open(RegisterPhoneCodeActivity.class).get();
        OnMain.run(() -> {
            ((EditText) codePage.findViewById(R.id.ed_phone_code)).setText(code);
            ((EditText) codePage.findViewById(R.id.ed_password)).setText("new-pass-7");
            ((EditText) codePage.findViewById(R.id.ed_password_two)).setText("new-pass-7");
        });
        OnMain.tap(codePage.findViewById(R.id.btn_ok));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        OnMain.await(codePage::isFinishing);
        assertEquals(PHONE, OnMain.get(() -> UserPreferences.getInstance(context).getPhoneNumber()));
        assertTrue("a new account", OnMain.get(() -> UserPreferences.getInstance(context).isNewId()));
        assertTrue("its password signs in", AccountManager.getInstance()
                .loginByAccount(false, context, PHONE, "new-pass-7").isSuccess());
    }

    @Test
    public void aMalformedNumberGetsNoCode() throws Exception {
        RegisterPhoneActivity screen = openRegistration();
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.ed_phone_code)).setText("1380"));
        OnMain.tap(screen.findViewById(R.id.edit_btn_login));
        OnMain.await(() -> "invalid phone number".equals(toast()));
        assertNull(AccountApi.current().smsCode("1380"));
        assertNull(OnMain.started(RegisterPhoneCodeActivity.class));
    }

    @Test
    public void theEmailEntryRegistersAnEmail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> start = app.start();
        RegisterPhoneActivity screen;
        synchronized (DoorManager.getInstance(context)) {
            // Nothing held yet: the fetch gets every entry of the stand-in's door, as a new install's does.
            DoorCommonController.getInstance().setTimestampNewVersion(context, "0");
            new BabyApplicationInit().handleGetDoor();
            assertTrue(DoorConfig.getStatus(context, "email_register"));
            OnMain.run(() -> RegisterPhoneActivity.enterActivity(start.get()));
            screen = app.open(RegisterPhoneActivity.class).get();
        }
        OnMain.tap(screen.titleBarCommon.getRightTextView());
        RegisterActivity form = app.open(RegisterActivity.class).get();
        OnMain.run(() -> {
            ((EditText) form.findViewById(R.id.login_et_email)).setText("rose-at-mail");
            ((EditText) form.findViewById(R.id.login_et_password)).setText("rose-pass-3");
        });
        OnMain.tap(form.findViewById(R.id.login_btn_finish));
        assertEquals("邮箱格式错误~", toast());

        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_email)).setText("rose@mail.example"));
        OnMain.tap(form.findViewById(R.id.login_btn_finish));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        OnMain.await(form::isFinishing);
        assertTrue("its password signs in", AccountManager.getInstance()
                .loginByAccount(false, context, "rose@mail.example", "rose-pass-3").isSuccess());
    }
}
