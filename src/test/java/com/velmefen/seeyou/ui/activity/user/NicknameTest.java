package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.account.PasswordLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AccountApi;
import server.AppServerRule;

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
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    private String serverNickname(Context context) throws Exception {
        HttpResult me = AccountManager.getInstance().requestRefresh(context);
        return new JSONObject(me.getResult().toString()).optString("screen_name");
    }

    @Test
    public void aNicknameIsCheckedThenSavedOnTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        started.add(OnMain.startFromLauncher());
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().sendVerifyCodeLogin(PHONE, "86");
        String code = AccountApi.current().smsCode(PHONE);
        OnMain.run(() -> new PasswordLoginTask((Activity) started.get(0).get()).executeOnCachedPool(new String[]{PHONE, code, "86"}));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));
        String before = serverNickname(context);

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///user/nickname"));
        Intent intent = OnMain.started(NicknameActivity.class);
        assertNotNull("the route opened the nickname screen", intent);
        ActivityController<NicknameActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(NicknameActivity.class, intent).setup());
        started.add(controller);
        NicknameActivity screen = controller.get();
        EditText name = OnMain.get(() -> (EditText) screen.findViewById(R.id.editNickname));

        OnMain.run(() -> name.setText("Mia Rose"));
        OnMain.tap(screen.findViewById(R.id.btnSave));
        assertEquals("昵称不能含有空格哦~", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));
        assertEquals(before, serverNickname(context));

        OnMain.run(() -> name.setText("MiaRose"));
        OnMain.tap(screen.findViewById(R.id.btnSave));
        OnMain.await(screen::isFinishing);
        assertEquals("MiaRose", serverNickname(context));
        assertEquals("MiaRose", UserPreferences.getInstance(context).getMyName());
    }
}
