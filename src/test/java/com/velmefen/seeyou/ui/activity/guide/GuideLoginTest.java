package com.velmefen.seeyou.ui.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The union login guide (nothing in the app opens it: it opens as its own start opens it): a login
 * leaves this app's last account behind, the guide offers it, and switching opens the login page
 * as the guide's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class GuideLoginTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void offersTheLastAccountAndSwitchesToTheLoginPage() throws Exception {
        // The controller is a process-wide holder made once with the app's context; the JVM keeps it from an
        // earlier test's app, so it gets this test's app, as a fresh process's would have.
        Field context = UnionLoginController.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(UnionLoginController.getInstance(), RuntimeEnvironment.getApplication());
        app.start();
        app.signIn("13800138011");
        OnMain.await(() -> UnionLoginController.getInstance().getLocalLogin() != null);
        OnMain.run(() -> GuideLoginActivity.start(RuntimeEnvironment.getApplication()));
        GuideLoginActivity guide = app.open(GuideLoginActivity.class).get();
        assertEquals("13800138011", OnMain.get(() -> ((TextView) guide.findViewById(R.id.tv_account)).getText().toString()));

        OnMain.run(() -> guide.findViewById(R.id.tv_switch).performClick());
        app.open(LoginActivity.class);
        assertTrue(LoginActivity.loginConfig.fromLoginGuide);
        assertTrue(OnMain.get(guide::isFinishing));
    }
}
