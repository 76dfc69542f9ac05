/*
 * The test acts as the browser. It drives the retrieve list to the e-mail recovery screen and
 * reads the WebView's last loaded URL to learn the account service's origin and form path. It then
 * posts the forms itself with HttpURLConnection. Each reset post yields the redirect Location,
 * which is handed to the screen's own WebViewClient through shouldOverrideUrlLoading, the same
 * route a WebView navigation takes. The mailed code is read back from AccountApi, and a code that
 * cannot equal it is tried before the real one.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.AccountApi;

/**
 * Resetting the password by e-mail from /account/retrieve_list: the recovery page opens on the
 * account service's page; the code it mails is typed into the reset form, whose answer comes back
 * as the "xiyou::" navigation the screen catches. A wrong code is told and changes nothing; the
 * right one sets the new password and signs the account in, and the page tells so until its OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ResetPasswordTest {

    private static final String EMAIL = "lily@mail.example";

    @Rule
    public final AccountRun app = new AccountRun();

    /** What the page's form posts, as the browser sends it; answers where the server sends it on. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header, which is where the page would
        // navigate next, stays readable instead of being fetched.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the form and waits for the answer; getHeaderField returns null if
        // the answer carries no Location.
        connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }

    /**
     * Only the e-mail is URL-encoded, because its @ needs it. The digit codes and the plain
     * passwords used here are appended as they are.
     */
    private static String reset(String origin, String code, String password) throws Exception {
        return post(origin + "/reset-password", "email=" + URLEncoder.encode(EMAIL, "UTF-8")
                + "&code=" + code + "&password=" + password);
    }

    @Test
    public void theMailedCodeSetsTheNewPasswordAndSignsIn() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();

        // The retrieve list is opened through the app's URI routing, the way a link inside the app
        // opens it.
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///account/retrieve_list"));
        RetrieveActivity retrieve = app.open(RetrieveActivity.class).get();
        OnMain.tap(retrieve.findViewById(R.id.rlReEmail));
        FindPasswordByEmailActivity screen = app.open(FindPasswordByEmailActivity.class).get();
        WebView page = OnMain.get(() -> (WebView) screen.findViewById(R.id.webView));
        WebViewClient client = OnMain.get(() -> shadowOf(page).getWebViewClient());
        Uri loaded = Uri.parse(OnMain.get(() -> shadowOf(page).getLastLoadedUrl()));
        // The origin is rebuilt from the scheme and the encoded authority, so the host and port of
        // the page's server are kept; the reset form is posted to /reset-password on that same
        // origin.
        String origin = loaded.getScheme() + "://" + loaded.getEncodedAuthority();

        // Posting the e-mail to the loaded page's path makes the service send a code; the
        // assertion below checks that one was recorded for this address.
        post(origin + loaded.getPath(), "email=" + URLEncoder.encode(EMAIL, "UTF-8"));
        String code = AccountApi.current().smsCode(EMAIL);
        assertNotNull("the page mailed a reset code", code);

        // Example: if the mailed code is 000000 the test sends 111111, otherwise it sends 000000,
        // so the refused code never matches the real one.
        String refused = reset(origin, code.equals("000000") ? "111111" : "000000", "new-pass-2");
        // The redirect target is passed to the screen's WebViewClient, which shows the refusal as
        // the toast read below.
        OnMain.run(() -> client.shouldOverrideUrlLoading(page, refused));
        assertEquals("wrong reset code", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));
        // The refused attempt must leave the user signed out.
        assertFalse(UserController.getInstance().isLoggedIn(context));

        String done = reset(origin, code, "new-pass-2");
        OnMain.run(() -> client.shouldOverrideUrlLoading(page, done));
        // The accepted reset finishes the screen, and only after that is the ConfirmDialog
        // awaited.
        OnMain.await(screen::isFinishing);
        // The page tells that the password is set, until its OK is tapped.
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog told = ShadowDialog.getLatestDialog();
        // Tapping OK must dismiss the dialog; sign-in is then awaited, since it may complete after
        // the tap.
        OnMain.tap(told.findViewById(com.oblatia.framework.ui.R.id.btnOK));
        assertFalse(OnMain.get(told::isShowing));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        // A fresh account login with the new password shows that the server stored it, apart from
        // the screen's own sign-in.
        assertTrue("the new password signs in", AccountManager.getInstance()
                .loginByAccount(false, context, EMAIL, "new-pass-2").isSuccess());
    }
}
