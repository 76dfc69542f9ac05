/*
 * Opens the login form through the /login route and types a five-digit number; under the default
 * +86, this leaves the send-code link unclickable. Tapping the code label opens the country code
 * picker. Once its list loads, searching "852" leaves one row, which the test clicks. The picker
 * finishes and hands the code back, so the label reads "+852". The same five digits now make the
 * link clickable.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login form that a web page's /login opens takes its country code from the picker that its
 * "+86" opens: a number too short for +86 cannot ask for a code; the code found by its digits
 * comes back to the form, where the same number now can.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CountryCodeTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void thePickedCodeComesBackToTheLoginForm() throws Exception {
        app.start();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///login"));
        LoginActivity login = app.open(LoginActivity.class).get();
        View form = OnMain.get(() -> {
            // Runs pending fragment transactions, so the form fragment in frameContainer has a
            // view to read.
            login.getSupportFragmentManager().executePendingTransactions();
            return login.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
        });
        TextView sendCode = OnMain.get(() -> (TextView) form.findViewById(R.id.login_tv_sms));
        OnMain.run(() -> ((EditText) form.findViewById(R.id.login_et_phone)).setText("61234"));
        // The link's clickable flag shows whether the number fits the current country code.
        assertFalse("five digits are too few for +86", OnMain.get(sendCode::isClickable));

        OnMain.tap(form.findViewById(R.id.tv_new_country_code));
        CountryCodeActivity picker = app.open(CountryCodeActivity.class).get();
        ListView list = OnMain.get(() -> (ListView) picker.findViewById(R.id.listview));
        // Waits for more than 11 rows, so the search runs on the loaded list.
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 11);
        // Searching by digits narrows the list to a single code, whose Chinese name is checked
        // next.
        OnMain.run(() -> ((EditText) picker.findViewById(R.id.search_et_search)).setText("852"));
        OnMain.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("香港", OnMain.get(() -> ((MyCountryCodeModel) list.getAdapter().getItem(0)).country_code_zh_name));
        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        OnMain.await(picker::isFinishing);

        assertEquals("+852", OnMain.get(() -> ((TextView) form.findViewById(R.id.tv_new_country_code)).getText().toString()));
        // The same five digits, now checked against +852, enable the link without being retyped.
        assertTrue(OnMain.get(sendCode::isClickable));
    }
}
