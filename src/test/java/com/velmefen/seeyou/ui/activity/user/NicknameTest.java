/*
 * Signs in, reads the screen_name the server holds, then opens the nickname screen by its route. A
 * name with a space is tried first: the screen refuses it with a toast, and the server name must
 * still equal the one read before. A name without a space is then saved, the screen finishes, and
 * both the server and UserPreferences must hold it.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The nickname screen, opened by its route /user/nickname for a signed-in user: a name with a space
 * is refused on the spot and nothing is sent; a good name is sent to the account service, kept
 * there and stored as the user's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class NicknameTest {

    private static final String PHONE = "13800000011";

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Asks the account service for the current profile and returns its screen_name; optString
     * gives empty text when the field is absent.
     */
    private String serverNickname(Context context) throws Exception {
        HttpResult me = AccountManager.getInstance().requestRefresh(context);
        return new JSONObject(me.getResult().toString()).optString("screen_name");
    }

    @Test
    public void aNicknameIsCheckedThenSavedOnTheServer() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);
        // Keeps the name from before any edit, so the refused save can be shown to change nothing
        // on the server.
        String before = serverNickname(context);

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///user/nickname"));
        ActivityController<NicknameActivity> controller = app.open(NicknameActivity.class);
        NicknameActivity screen = controller.get();
        EditText name = OnMain.get(() -> (EditText) screen.findViewById(R.id.editNickname));

        // "Mia Rose" contains a space, which the screen refuses.
        OnMain.run(() -> name.setText("Mia Rose"));
        OnMain.tap(screen.findViewById(R.id.btnSave));
        // The toast uses the custom layout, so its text is read from the tvToast view and trimmed.
        assertEquals("昵称不能含有空格哦~", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));
        // The server still holds the earlier name, so nothing was saved for the refused one.
        assertEquals(before, serverNickname(context));

        OnMain.run(() -> name.setText("MiaRose"));
        OnMain.tap(screen.findViewById(R.id.btnSave));
        // The reads below wait until the screen finishes after the good name is submitted.
        OnMain.await(screen::isFinishing);
        assertEquals("MiaRose", serverNickname(context));
        assertEquals("MiaRose", UserPreferences.getInstance(context).getMyName());
    }
}
