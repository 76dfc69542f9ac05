/*
 * Both tests start the app, reach the retrieve list through UiInterpreter's URI routing, tap a
 * row, and take the activity it launched from app.open. Nickname search is checked through the
 * tvHine text view. search() clears that view before each query, so waiting for any text means
 * waiting for that query's answer. The local-accounts screen is opened again after each
 * app.signIn. Its LoadingView result text or its ListView rows are awaited, because they fill in
 * after the screen opens.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Recovering an account through /account/retrieve_list: "by nickname" asks the account service how
 * the account of that nickname signs in; an unknown nickname is told as not found, a known one shows
 * its sign-in phone with the middle hidden. "Accounts on this phone" lists the accounts signed in on
 * this device, or tells that it has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RetrieveAccountTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private static void search(RetrieveByNicknameActivity screen, String nickname, String expected) throws Exception {
        TextView hint = OnMain.get(() -> (TextView) screen.findViewById(R.id.tvHine));
        OnMain.run(() -> {
            // Clearing the hint is needed. Without it, the second search would see the first
            // answer at once and assert before its own answer arrives.
            hint.setText("");
            ((EditText) screen.findViewById(R.id.ed_nickname)).setText(nickname);
        });
        OnMain.tap(screen.findViewById(R.id.btn_search));
        // The inner OnMain.get reads the hint on the main thread at each poll of the wait.
        OnMain.await(() -> OnMain.get(() -> hint.getText().length() > 0));
        assertEquals(expected, OnMain.get(() -> hint.getText().toString()));
    }

    @Test
    public void anAccountIsFoundByItsNickname() throws Exception {
        app.start();

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/retrieve_list"));
        RetrieveActivity retrieve = app.open(RetrieveActivity.class).get();
        OnMain.tap(retrieve.findViewById(R.id.rlReAccount));
        RetrieveByNicknameActivity byNickname = app.open(RetrieveByNicknameActivity.class).get();

        search(byNickname, "Nobody", "该昵称没有找到相关的登陆帐号");
        search(byNickname, "Lily", "该帐号通过手机号码138****001登录");
    }

    @Test
    public void theAccountsOfThisPhoneAreListed() throws Exception {
        app.start();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/retrieve_list"));
        RetrieveActivity retrieve = app.open(RetrieveActivity.class).get();

        OnMain.tap(retrieve.findViewById(R.id.rlLookAccount));
        TextView none = ((LoadingView) app.open(RetrieveByLocalActivity.class).get().findViewById(R.id.loadingview))
                .getResultTextView();
        // Before any sign-in the device has no accounts, so the LoadingView's result text shows
        // the empty message instead of a list.
        OnMain.await(() -> "该设备未注册过帐号".equals(none.getText().toString()));

        app.signIn("13812340077");
        OnMain.tap(retrieve.findViewById(R.id.rlLookAccount));
        // A new RetrieveByLocalActivity is opened after the sign-in, and its row count is awaited
        // rather than read at once.
        ListView list = (ListView) app.open(RetrieveByLocalActivity.class).get().findViewById(R.id.listview);
        OnMain.await(() -> list.getAdapter().getCount() == 1);
        ListAdapter accounts = list.getAdapter();
        // The first three and the last four digits stay visible: 13812340077 becomes 138****0077.
        assertEquals("138****0077", OnMain.get(() ->
                ((TextView) accounts.getView(0, null, list).findViewById(R.id.tv)).getText().toString()));

        app.signIn("61234567");
        OnMain.tap(retrieve.findViewById(R.id.rlLookAccount));
        ListView both = (ListView) app.open(RetrieveByLocalActivity.class).get().findViewById(R.id.listview);
        OnMain.await(() -> both.getAdapter().getCount() == 2);
        // The eight-digit 61234567 keeps 612 and 4567, with its one middle digit shown as ****. It
        // appears as the second row, after the first account.
        assertEquals("a number shorter than eleven digits is listed too", "612****4567", OnMain.get(() ->
                ((TextView) both.getAdapter().getView(1, null, both).findViewById(R.id.tv)).getText().toString()));
    }
}
