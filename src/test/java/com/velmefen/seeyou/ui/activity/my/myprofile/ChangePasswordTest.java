/*
 * Signs in, taps the password row on the safety page and reads the web page's url from the started
 * intent without opening the WebView. The page's form is then posted straight to that url over
 * HTTP, once with a wrong old password and once with the right one. The result is confirmed by
 * signing in through AccountManager with each password.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Changing the password: the safety page's password row opens the account service's change page
 * (at the host setting); its form, posted with the old password, sets the new one, which then
 * signs in while the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ChangePasswordTest {

    private static final String PHONE = "13800000001";

    @Rule
    public final AccountRun app = new AccountRun();

    /** What the page's form posts, as the browser sends it; answers the page it gets back. */
    private static String post(String url, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST, with the form as its body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the answer is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a refused change must still come back as a
        // success page for the first assertion to see its text.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void thePasswordRowsPageSetsTheNewPassword() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        OnMain.run(() -> UserSafeActivity.enterActivity(context, false, UserSafeActivity.class));
        ActivityController<UserSafeActivity> controller = app.open(UserSafeActivity.class);
        OnMain.await(() -> PHONE.equals(AccountPreferences.getInstance(context).getPhoneBinding()));
        OnMain.tap(controller.get().findViewById(R.id.edit_rl_password));
        // The intent is read at once after the tap, with no wait.
        Intent web = OnMain.started(WebViewActivity.class);
        assertNotNull("the password row opened the web page", web);
        String url = web.getStringExtra("url");
        // The page must be served by this run's backend, so the posts below reach the same service
        // that holds the account.
        assertTrue(url, url.startsWith(app.backend.server().baseUrl()));
        assertEquals("/password/change", Uri.parse(url).getPath());

        assertEquals("<p>Wrong account or password.</p>", body(post(url,
                "account=" + PHONE + "&password=not-the-pass&new_password=lily-pass-2")));
        assertEquals("<p>The password is changed.</p>", body(post(url,
                "account=" + PHONE + "&password=lily-pass-1&new_password=lily-pass-2")));
        // Both sign-ins run on the test thread and ask the service directly.
        assertTrue("the new password signs in",
                AccountManager.getInstance().loginByAccount(false, context, PHONE, "lily-pass-2").isSuccess());
        assertFalse("the old one does not",
                AccountManager.getInstance().loginByAccount(false, context, PHONE, "lily-pass-1").isSuccess());
    }

    /**
     * (?s) lets . span newlines, so a whole page collapses to what lies between <body> and
     * </body>. For example, "<html><body><p>X</p></body></html>" gives "<p>X</p>", and a page
     * without a body comes back unchanged.
     */
    private static String body(String page) {
        return page.replaceAll("(?s).*<body>(.*)</body>.*", "$1");
    }
}
