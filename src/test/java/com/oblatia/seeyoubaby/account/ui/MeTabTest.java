package com.oblatia.seeyoubaby.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.oblatia.seeyoubaby.R;
import com.oblatia.message.MessageController;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Me tab as a user reaches it: after the start, home's third tab shows MineFragment (through
 * the account service's getMineFragment); signed out, its header reads "Log in" and a tap on it
 * opens the login screen through the route /account/login. Signed in, it shows the user's name from the
 * server, which the chat then signs its messages with (through the account's "IAccountFunction").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class MeTabTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private static Fragment meTab(HomeActivity activity) throws InterruptedException {
        ViewGroup tabs = OnMain.get(() -> (ViewGroup) activity.findViewById(R.id.home_tab_bar));
        OnMain.run(() -> tabs.getChildAt(HomeActivity.TAB_MINE).performClick());
        OnMain.run(() -> activity.getSupportFragmentManager().executePendingTransactions());
        Fragment mine = OnMain.get(() -> activity.getSupportFragmentManager().findFragmentByTag("home_tab_2"));
        assertTrue("tab 2 holds the Me page", mine instanceof MineFragment);
        return mine;
    }

    private static TextView nickname(Fragment mine) throws InterruptedException {
        return OnMain.get(() -> (TextView) mine.getView().findViewById(com.oblatia.seeyoubaby.account.R.id.mine_nickname));
    }

    @Test
    public void meTabShowsMineFragmentAndItsHeaderOpensTheLogin() throws Exception {
        app.start();
        HomeActivity activity = app.open(HomeActivity.class).get();

        Fragment mine = meTab(activity);
        TextView nickname = nickname(mine);
        assertEquals("Log in", OnMain.get(() -> nickname.getText().toString()));

        OnMain.run(() -> mine.getView().findViewById(com.oblatia.seeyoubaby.account.R.id.mine_header).performClick());
        BabyLoginActivity screen = app.open(BabyLoginActivity.class).get();
        assertFalse(OnMain.get(screen::isFinishing));
    }

    @Test
    public void signedInTheNameItShowsIsTheOneTheChatSignsWith() throws Exception {
        app.start();
        // Lily of the account stand-in's users.
        app.signIn("13800000001");
        HomeActivity activity = app.open(HomeActivity.class).get();

        TextView nickname = nickname(meTab(activity));
        // The name that the page fetched is the one the account keeps; the chat reads it through the bus.
        OnMain.await(() -> "Lily".equals(nickname.getText().toString())
                && "Lily".equals(MessageController.getInstance().getNickName()));
    }
}
