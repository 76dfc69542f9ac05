/*
 * Walks a signed-in user through three pick screens opened in turn: provinces, then the chosen
 * province's cities, then the chosen city's hospitals. The helper open builds the newest started
 * screen of a class and waits for its pull-to-refresh list to get an adapter. The helper choose
 * clicks a row, which starts the next screen, and name reads a row's HospitalRegion name. The
 * final pick is checked in UserPreferences at once, then on the server by polling the refreshed
 * profile.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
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
 * The hospital picker as a web page opens it (the /mine/hospital call, through the "IUIFunction"
 * protocol): provinces and their cities from the bundled region table, then the city's hospitals
 * from the server; the chosen hospital is stored as the user's and kept by the account service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HospitalPickerTest {

    /**
     * Phone number used to sign in; the profile polled at the end belongs to this account.
     */
    private static final String PHONE = "13800000015";

    @Rule
    public final AccountRun app = new AccountRun();

    /** Builds the screen the app started last of that class, and waits for its list. */
    private <T extends Activity> ListView open(Class<T> screen) throws InterruptedException {
        ActivityController<T> controller = app.open(screen);
        // The list sits inside a PullToRefreshListView, so rows and clicks go through its
        // refreshable inner ListView.
        ListView list = OnMain.get(() -> (ListView) ((PullToRefreshListView) controller.get()
                .findViewById(R.id.pulllistview)).getRefreshableView());
        // The adapter check itself runs on the main thread. The wait ends once any adapter is set,
        // not once rows have arrived.
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null));
        return list;
    }

    private static String name(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Rows on all three screens are read as HospitalRegion items; only the name field is used.
        return ((HospitalRegion) adapter.getItem(position)).name;
    }

    private static void choose(ListView list, int position) {
        // Passes the position as both the clicked position and the row id.
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }

    @Test
    public void aHospitalIsChosenByProvinceAndCityAndKept() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        app.signIn(PHONE);

        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///mine/hospital"));
        ListView provinces = open(HospitalProvinceActivity.class);
        // Two provinces come from the bundled table; index 1 is the one whose cities are opened.
        assertEquals(2, provinces.getAdapter().getCount());
        assertEquals("Zhejiang", name(provinces, 1));

        choose(provinces, 1);
        ListView cities = open(HospitalCityActivity.class);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("Hangzhou", name(cities, 0));

        choose(cities, 0);
        ListView hospitals = open(HospitalActivity.class);
        // The chosen city's hospitals come from the server; exactly one is expected.
        assertEquals(1, hospitals.getAdapter().getCount());
        assertEquals("Hangzhou Women's Hospital", name(hospitals, 0));

        choose(hospitals, 0);
        // The local store is checked right after the click, with no wait; the server side is
        // polled below.
        assertEquals("Hangzhou Women's Hospital", UserPreferences.getInstance(context).getMyHospital());
        // Retries until the refreshed profile holds both hospital_id 2101 and the hospital name;
        // any failure to call or parse counts as not yet.
        OnMain.await(() -> {
            try {
                JSONObject me = new JSONObject(AccountManager.getInstance().requestRefresh(context).getResult().toString());
                return me.optInt("hospital_id") == 2101 && "Hangzhou Women's Hospital".equals(me.optString("hospital"));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
