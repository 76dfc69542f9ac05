/*
 * Opens the account module's city picker, filters its list to one city and picks it, then fires an
 * ad request for the search-result slot. Once the ad server answers, with either success or
 * failure, the test rebuilds the ad parameters from the same config. It checks that city_id equals
 * the picked city's id, so the picker's choice must be visible to the SDK's parameter builder
 * without any further call.
 */
package com.quavolix.crsdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.http.ParamsBuilder;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The home city the city picker's home mode sets goes through the bus ("ICRLocationFunction") to
 * the ad SDK, whose next ad request sends it as city_id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class AdCityTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /** The SDK's controller is a static: the next test starts with none, as a new process does. */
    @After
    public void dropTheController() throws Exception {
        // Reflection reaches the private static field; setting it to null clears the instance the
        // JVM would otherwise carry into the next test.
        Field controller = CRController.class.getDeclaredField("manager");
        controller.setAccessible(true);
        controller.set(null, null);
    }

    @Test
    public void theHomeCityPickedIsSentWithTheNextAdRequest() throws Exception {
        app.start();
        Context context = RuntimeEnvironment.getApplication();
        // The true argument is the flag this test relies on to open the picker in its home mode.
        OnMain.run(() -> MyCityActivity.enterActivity(context, true));
        MyCityActivity screen = app.open(MyCityActivity.class).get();
        ListView list = OnMain.get(() -> (ListView) screen.findViewById(R.id.listview));
        // Waits until the adapter exists and holds more than 11 rows before filtering, so the
        // search runs over the loaded list.
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 11);
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.search_et_search)).setText("nb"));
        // Typing "nb" must narrow the list to exactly one match, so item 0 is then the city to
        // pick.
        OnMain.await(() -> list.getAdapter().getCount() == 1);
        MyCityModel city = OnMain.get(() -> (MyCityModel) list.getAdapter().getItem(0));
        // Thread.sleep passes wall-clock time, not Robolectric's shadow clock, so only code that
        // reads the real clock sees this gap before the click.
        Thread.sleep(310);
        // The row's view comes from the adapter itself, so the click goes through the list's
        // normal item-click path; the screen finishing shows the choice was taken.
        OnMain.run(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        OnMain.await(screen::isFinishing);

        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.SEARCH_RESULT).withAd_pos(CR_ID.SEARCH_RESULT_TIP_ITEM).build());
        // Both callbacks count down, because the test needs only an answer, not a successful one.
        CountDownLatch answered = new CountDownLatch(1);
        OnMain.run(() -> CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> models) {
                answered.countDown();
            }

            @Override
            public void onFail(String message) {
                answered.countDown();
            }
        }));
        // Waits 50 ms of real time per round, then advances the shadow clock by 100 ms on the main
        // thread so delayed main-looper work can run, giving up after 30 s of real time.
        long end = System.currentTimeMillis() + 30000;
        while (!answered.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            OnMain.run(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(100)));
        }
        // A count of zero separates an answer from the timeout ending the loop.
        assertTrue("the ad server answered", answered.getCount() == 0);
        // The parameters are rebuilt from the config after the request rather than captured from
        // it, so this checks what the next request would send.
        assertEquals(city.city_id, ParamsBuilder.GetAdParamsFactory.newInstance(config).build().get("city_id"));
    }
}
