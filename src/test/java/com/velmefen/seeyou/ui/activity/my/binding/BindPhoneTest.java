/*
 * Drives the /bind/phone route for a signed-in user through AccountRun. The run's start comes
 * first because signIn hosts its login task on the first screen started. The route's binding page
 * and then the SMS screen are opened in turn. The SMS code is never guessed: it is read from
 * AccountApi.current() once the service has sent it. The last check asks the service for the
 * account instead of trusting the screen.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.json.JSONObject;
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
 * Binding a phone through /bind/phone for a signed-in user: with no one-key login the route goes on
 * to the SMS screen, which asks the account service for a code; a code that is not digits is refused
 * on the spot, the code the service sent binds the phone to the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BindPhoneTest {

    /**
     * Two different numbers, so the last assertion can only pass if the binding replaced the
     * signed-in phone.
     */
    private static final String PHONE = "13800000013";
    private static final String NEW_PHONE = "13900000014";

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Reads the trimmed text of the latest toast's custom view, so a toast must already have been
     * shown.
     */
    private static String lastToast() {
        return OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim());
    }

    @Test
    public void theSentCodeBindsThePhone() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///bind/phone"));
        app.open(BindingPhoneActivity.class);
        ActivityController<BindingByMsgActivity> controller = app.open(BindingByMsgActivity.class);
        BindingByMsgActivity screen = controller.get();

        OnMain.run(() -> ((EditText) screen.findViewById(R.id.ed_phone)).setText(NEW_PHONE));
        OnMain.tap(screen.findViewById(R.id.btn_afresh));
        // The code request does not finish within the tap, so the test waits until the service
        // holds a code for the new number.
        OnMain.await(() -> AccountApi.current().smsCode(NEW_PHONE) != null);
        String code = AccountApi.current().smsCode(NEW_PHONE);

        EditText codeEdit = OnMain.get(() -> (EditText) screen.findViewById(R.id.ed_code));
        // A code with letters is refused by the screen itself, and the toast is there right after
        // the tap.
        OnMain.run(() -> codeEdit.setText("12ab"));
        OnMain.tap(screen.findViewById(R.id.edit_btn_login));
        assertEquals("验证码有误~", lastToast());

        OnMain.run(() -> codeEdit.setText(code));
        OnMain.tap(screen.findViewById(R.id.edit_btn_login));
        OnMain.await(screen::isFinishing);
        // requestRefresh fetches the account from the service on the test thread, and the
        // phone_number in its result must now be the new phone.
        JSONObject me = new JSONObject(AccountManager.getInstance().requestRefresh(context).getResult().toString());
        assertEquals(NEW_PHONE, me.optString("phone_number"));
    }
}
