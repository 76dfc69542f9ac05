/*
 * Drives the profile city screen for a signed-in account. The test waits for the list to load,
 * then types two searches into the search field. It checks that the empty view appears for one
 * search and that exactly one match appears for the other, then clicks that match. After the
 * screen finishes, it reads the city from UserPreferences. It then polls the account refresh call
 * until the "location" field holds the same name. Every view access goes through OnMain, after
 * AccountRun's start and signIn.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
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

/**
 * The city picker of the profile: the bundled cities list under their letters; a search by pinyin
 * initials finds the city, one that matches nothing shows the empty note, and the chosen city is
 * stored as the user's and kept by the server with the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CityPickerTest {

    /**
     * Phone number this test signs in with; the profile refreshed at the end belongs to this
     * account.
     */
    private static final String PHONE = "13800000021";

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Sets the search box text on the main thread; the awaits after each call check how the list
     * and empty view react to the new text.
     */
    private static void search(MyCityActivity screen, String text) {
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.search_et_search)).setText(text));
    }

    @Test
    public void aCityFoundByItsInitialsBecomesTheUsersCity() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        OnMain.run(() -> MyCityActivity.enterActivity(context, false));
        ActivityController<MyCityActivity> controller = app.open(MyCityActivity.class);
        MyCityActivity screen = controller.get();
        ListView list = OnMain.get(() -> (ListView) screen.findViewById(R.id.listview));
        // Waits until an adapter is set and holds more than 11 rows, so the searches below run on
        // the loaded list and not on an empty or partial one.
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 11);

        View empty = OnMain.get(() -> screen.findViewById(R.id.emptyView));
        // A text that matches no city must bring up the empty view.
        search(screen, "QQQ");
        OnMain.await(() -> empty.getVisibility() == View.VISIBLE);

        // "nb" must hide the empty view again and narrow the list to exactly one row, whose
        // Chinese name is checked next.
        search(screen, "nb");
        OnMain.await(() -> empty.getVisibility() == View.GONE && list.getAdapter().getCount() == 1);
        MyCityModel ningbo = OnMain.get(() -> (MyCityModel) list.getAdapter().getItem(0));
        assertEquals("宁波", ningbo.city_zh_name);

        Thread.sleep(310);
        // Clicks row 0 through performItemClick with a view built by the adapter; picking a city
        // finishes the screen, which the await waits for.
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        OnMain.await(screen::isFinishing);
        assertEquals("宁波", UserPreferences.getInstance(context).getMyCity());
        String kept = "";
        // Polls up to 100 times, letting 100 ms pass each round and asking the server for the
        // profile anew. It stops as soon as "location" holds the picked name; if it never does,
        // the last read value goes to the assert.
        for (int i = 0; i < 100 && !"宁波".equals(kept); i++) {
            OnMain.passTime(100);
            kept = new JSONObject(String.valueOf(AccountManager.getInstance().requestRefresh(context).getResult()))
                    .optString("location");
        }
        assertEquals("the server keeps the city", "宁波", kept);
    }
}
