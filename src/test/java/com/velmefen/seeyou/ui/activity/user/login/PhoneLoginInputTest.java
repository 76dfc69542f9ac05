package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The password login screen, opened as the login flow opens it, refuses an empty phone number
 * before anything is sent, and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PhoneLoginInputTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    @Test
    public void anEmptyPhoneNumberIsRefusedBeforeSending() throws Exception {
        ShadowChoreographer.setPaused(true);
        started.add(OnMain.startFromLauncher());
        Activity host = (Activity) started.get(0).get();
        OnMain.run(() -> PhoneLoginActivity.enterActivity(host));
        Intent intent = OnMain.started(PhoneLoginActivity.class);
        assertNotNull(intent);
        ActivityController<PhoneLoginActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup());
        started.add(controller);
        PhoneLoginActivity screen = controller.get();

        OnMain.run(() -> {
            ((EditText) screen.findViewById(R.id.ed_phone_code)).setText("");
            ((EditText) screen.findViewById(R.id.ed_phone_password)).setText("secret1");
            screen.onClick(screen.findViewById(R.id.edit_btn_login));
        });
        assertEquals(" 请输入手机号码哦~", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString()));
    }
}
