package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.account.PasswordLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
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

import java.util.ArrayList;
import java.util.List;

import server.AccountApi;
import server.AppServerRule;

/**
 * The city picker of the profile: the bundled cities list under their letters; a search by pinyin
 * initials finds the city, one that matches nothing shows the empty note, and the chosen city is
 * stored as the user's and kept by the server with the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CityPickerTest {

    private static final String PHONE = "13800000021";

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.run(() -> UserController.getInstance().logout(RuntimeEnvironment.getApplication()));
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    private static void search(MyCityActivity screen, String text) {
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.search_et_search)).setText(text));
    }

    @Test
    public void aCityFoundByItsInitialsBecomesTheUsersCity() throws Exception {
        ShadowChoreographer.setPaused(true);
        started.add(OnMain.startFromLauncher());
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().sendVerifyCodeLogin(PHONE, "86");
        String loginCode = AccountApi.current().smsCode(PHONE);
        OnMain.run(() -> new PasswordLoginTask((Activity) started.get(0).get())
                .executeOnCachedPool(new String[]{PHONE, loginCode, "86"}));
        OnMain.await(() -> UserController.getInstance().isLoggedIn(context));

        OnMain.run(() -> MyCityActivity.enterActivity(context, false));
        Intent intent = OnMain.started(MyCityActivity.class);
        assertNotNull("the city picker was started", intent);
        ActivityController<MyCityActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(MyCityActivity.class, intent).setup());
        started.add(controller);
        MyCityActivity screen = controller.get();
        ListView list = OnMain.get(() -> (ListView) screen.findViewById(R.id.listview));
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 11);

        View empty = OnMain.get(() -> screen.findViewById(R.id.emptyView));
        search(screen, "QQQ");
        OnMain.await(() -> empty.getVisibility() == View.VISIBLE);

        search(screen, "nb");
        OnMain.await(() -> empty.getVisibility() == View.GONE && list.getAdapter().getCount() == 1);
        MyCityModel ningbo = OnMain.get(() -> (MyCityModel) list.getAdapter().getItem(0));
        assertEquals("宁波", ningbo.city_zh_name);

        Thread.sleep(310);
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        OnMain.await(screen::isFinishing);
        assertEquals("宁波", UserPreferences.getInstance(context).getMyCity());
        String kept = "";
        for (int i = 0; i < 100 && !"宁波".equals(kept); i++) {
            OnMain.passTime(100);
            kept = new JSONObject(String.valueOf(AccountManager.getInstance().requestRefresh(context).getResult()))
                    .optString("location");
        }
        assertEquals("the server keeps the city", "宁波", kept);
    }
}
