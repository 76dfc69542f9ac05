/*
 * Signs in, opens the safety page and waits until its load has stored the bound phone in
 * AccountPreferences. Then it taps the safety row to reach the SMS check. A code with letters is
 * refused without closing the check. A code the service sent is then accepted, and the test polls
 * for the phone binding's start intent and checks it for a ticket.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingByMsgActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;

/**
 * Account safety: the safety page loads the account's bindings from the server, and its safety
 * check opens the SMS check of the bound phone, which refuses a code that is not digits on the spot;
 * the code it has the server send passes the check, and the phone binding's SMS screen opens with
 * the server's ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class AccountSafetyTest {

    private static final String PHONE = "13800000041";

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theSafetyCheckOfTheBoundPhoneGivesATicket() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        OnMain.run(() -> UserSafeActivity.enterActivity(context, false, UserSafeActivity.class));
        UserSafeActivity safety = app.open(UserSafeActivity.class).get();
        // The bound phone comes from the server after the page opens, so the test waits for the
        // stored value before it taps the row.
        OnMain.await(() -> PHONE.equals(AccountPreferences.getInstance(context).getPhoneBinding()));
        OnMain.tap(safety.findViewById(R.id.edit_rl_account_safe));
        SendSmsValidateActivity check = app.open(SendSmsValidateActivity.class).get();
        assertEquals(PHONE, check.getIntent().getStringExtra("phone"));

        OnMain.run(() -> ((EditText) check.findViewById(R.id.ed_code)).setText("12ab"));
        OnMain.tap(check.findViewById(R.id.btn_yes));
        assertEquals("验证码有误~", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));
        // A refused code must not finish the check screen, so the right code can still be entered
        // on the same screen.
        assertFalse(OnMain.get(check::isFinishing));

        OnMain.tap(check.findViewById(R.id.btn_afresh));
        OnMain.await(() -> AccountApi.current().smsCode(PHONE) != null);
        String code = AccountApi.current().smsCode(PHONE);
        OnMain.run(() -> ((EditText) check.findViewById(R.id.ed_code)).setText(code));
        OnMain.tap(check.findViewById(R.id.btn_yes));
        // The test takes the code vanishing from AccountApi as the sign that the service has used
        // it for the check.
        OnMain.await(() -> AccountApi.current().smsCode(PHONE) == null);
        Intent bind = null;
        // Up to 100 rounds of 100 ms each, so at most 10 000 ms of passed time, for the check to
        // start the binding screen. The loop stops at the first intent found.
        for (int i = 0; i < 100 && bind == null; i++) {
            OnMain.passTime(100);
            bind = OnMain.started(BindingByMsgActivity.class);
        }
        assertNotNull("the check opened the phone binding", bind);
        // The binding screen's settings come as a serialized BindUiConfig under the "config"
        // extra, and its ticket must be non-null and non-empty.
        BindUiConfig config = (BindUiConfig) bind.getSerializableExtra("config");
        assertFalse("with the server's ticket", config.ticket == null || config.ticket.isEmpty());
    }
}
