package com.oblatia.seeyoubaby.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The Me tab as a user reaches it: after the start, home's third tab shows MineFragment (through
 * the account service's getMineFragment); signed out, its header reads "Log in" and a tap on it
 * opens the login screen through the route /account/login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class MeTabTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    private <A extends android.app.Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = OnMain.get(() -> Robolectric.buildActivity(cls, intent).setup());
        started.add(controller);
        return controller.get();
    }

    @Test
    public void meTabShowsMineFragmentAndItsHeaderOpensTheLogin() throws Exception {
        ShadowChoreographer.setPaused(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(WelcomeActivity.class, launcher);
        OnMain.passTime(1000);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            OnMain.run(() -> consent.findViewById(R.id.confirm).performClick());
        }
        OnMain.passTime(2000);
        Intent home = OnMain.started(HomeActivity.class);
        assertNotNull("the start reached home", home);
        HomeActivity activity = start(HomeActivity.class, home);

        ViewGroup tabs = OnMain.get(() -> (ViewGroup) activity.findViewById(R.id.home_tab_bar));
        OnMain.run(() -> tabs.getChildAt(HomeActivity.TAB_MINE).performClick());
        OnMain.run(() -> activity.getSupportFragmentManager().executePendingTransactions());
        Fragment mine = OnMain.get(() -> activity.getSupportFragmentManager().findFragmentByTag("home_tab_2"));
        assertTrue("tab 2 holds the Me page", mine instanceof MineFragment);
        TextView nickname = OnMain.get(() -> (TextView) mine.getView()
                .findViewById(com.oblatia.seeyoubaby.account.R.id.mine_nickname));
        assertEquals("Log in", OnMain.get(() -> nickname.getText().toString()));

        OnMain.run(() -> mine.getView().findViewById(com.oblatia.seeyoubaby.account.R.id.mine_header).performClick());
        OnMain.passTime(300);
        Intent login = OnMain.started(BabyLoginActivity.class);
        assertNotNull("the header opened the login screen", login);
        BabyLoginActivity screen = start(BabyLoginActivity.class, login);
        assertFalse(OnMain.get(screen::isFinishing));
    }
}
