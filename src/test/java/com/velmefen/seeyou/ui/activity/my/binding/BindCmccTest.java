package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding the carrier's number (nothing in the app opens the page: it opens as its own enterActivity
 * opens it with the carrier's answer): the server stand-in refuses to look the carrier's number up, as
 * carrier sign-in is not rebuilt, so the page shows no number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BindCmccTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theCarrierNumberIsRefused() throws Exception {
        ActivityController<WelcomeActivity> start = app.start();
        OnMain.run(() -> ShadowToast.reset());
        OnMain.run(() -> BindCmccActivity.enterActivity(start.get(), null, "carrier-openid", "carrier-token"));
        BindCmccActivity screen = app.open(BindCmccActivity.class).get();
        OnMain.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("", OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString()));
    }
}
