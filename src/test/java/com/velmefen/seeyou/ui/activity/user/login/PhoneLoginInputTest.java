/*
 * A Robolectric test that runs every view step on the main thread through OnMain. AccountRun
 * starts the app and its started activity becomes the host that launches the login screen.
 * AccountRun.open then returns a controller for the PhoneLoginActivity that launch produced. The
 * form is filled, the login button's click is handed straight to the screen's onClick, and the
 * text of the latest toast's custom view is read back.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The password login screen, opened as the login flow opens it, refuses an empty phone number
 * before anything is sent, and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PhoneLoginInputTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void anEmptyPhoneNumberIsRefusedBeforeSending() throws Exception {
        Activity host = app.start().get();
        // The screen is launched from the started host, as the login flow launches it; app.open
        // then gives the test the resulting PhoneLoginActivity so it can reach that screen's
        // views.
        OnMain.run(() -> PhoneLoginActivity.enterActivity(host));
        ActivityController<PhoneLoginActivity> controller = app.open(PhoneLoginActivity.class);
        PhoneLoginActivity screen = controller.get();

        // The phone field is emptied and a password is given, so the empty number is the only
        // thing that can cause the refusal.
        OnMain.run(() -> {
            ((EditText) screen.findViewById(R.id.ed_phone_code)).setText("");
            ((EditText) screen.findViewById(R.id.ed_phone_password)).setText("secret1");
            screen.onClick(screen.findViewById(R.id.edit_btn_login));
        });
        // The toast uses a custom layout, so its text is read from the tvToast view inside it.
        assertEquals(" 请输入手机号码哦~", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString()));
    }
}
