/*
 * Builds home-feed ad cells through CRDataModel.handleHomeItemView and checks which cell class and
 * layout each ad gets. The ads come from requestFeedAds and are picked by id with byId. Reports
 * the SDK sends are read back from the server with kept, which polls until enough records are
 * there. The first test checks a picture cell's title, click report and close. The second checks
 * the picture containers for each style. The third opens the video ad's detail and drops the ad.
 */
package com.quavolix.crsdk.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * A picture ad of the home feed (as the feed's request gets it from the ad server): the SDK
 * builds its cell with the ad's title and reports its showing; a tap goes to the
 * page's click listener and is reported to the ad server, and the close button drops the ad at
 * its list position. Each picture style that the server's feed holds shows its own pictures, and
 * its video ad gets the video cell, whose tap opens the ad's video detail and whose close drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedAdCellTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Polls up to 100 times, 100 ms apart. It returns the whole data array once it has at least
     * count entries, so callers may see more than count. After about 10 seconds it throws
     * AssertionError.
     */
    private JSONArray kept(String path, int count) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (InputStream in = new URL(backend.server().baseUrl() + path).openStream();
                 Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                // The "\A" delimiter reads the entire body as one token.
                JSONArray items = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("data");
                if (items.length() >= count) {
                    return items;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the server kept nothing at " + path);
    }

    /** The ads of the home feed's slot, as the feed's ad request gets them from the server. */
    private static List<CRModel> requestFeedAds() throws Exception {
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME_ITEM_NEW).build());
        // The same latch pattern as MessageCRViewTest.servedAds; on failure the returned list is
        // null.
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<List<CRModel>> ads = new AtomicReference<>();
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                ads.set(response.data);
                answered.countDown();
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                answered.countDown();
            }
        });
        assertTrue("the ad server answered", answered.await(30, TimeUnit.SECONDS));
        return ads.get();
    }

    /**
     * Searches linearly and calls id.equals, so an ad with a null id is skipped rather than
     * throwing. A missing id fails with a named AssertionError instead of a later
     * NullPointerException.
     */
    private static CRModel byId(List<CRModel> ads, String id) {
        for (CRModel ad : ads) {
            if (id.equals(ad.getId())) {
                return ad;
            }
        }
        throw new AssertionError("the ad server gave no " + id);
    }

    @Test
    public void aPictureAdCellShowsItsTitleAndHandlesTapAndClose() throws Exception {
        // The user has agreed at the start screen, as WelcomeHelper records it: the app's requests
        // wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // Initialised after the agreement is stored, as in the other tests.
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        // The first ad served is crad-1001, as the click assertion below expects.
        CRModel ad = requestFeedAds().get(0);
        final AtomicReference<CRModel> clicked = new AtomicReference<>();
        // The click listener rides on the request config; clicked::set keeps the CRModel it is
        // given.
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.HOME)
                .withAd_pos(CR_ID.HOME_ITEM_NEW).withOnCRClickListener(clicked::set).build());
        // Starts at -1 so that a close reporting position 0 can be told apart from no call at all.
        final AtomicInteger removed = new AtomicInteger(-1);

        // The 2 passed to CRDataModel is the list position the close later reports; removed::set
        // is the remove callback.
        View cell = OnMain.get(() -> new CRDataModel(ad, 2).handleHomeItemView(RuntimeEnvironment.getApplication(), null, null,
                config, removed::set, 600, 200, 130, 40, 0, 2000, 0));
        // A picture ad must get FeedsRectItemView, not the video cell.
        assertTrue(cell instanceof FeedsRectItemView);
        assertEquals(ad.title, ((TextView) cell.findViewById(R.id.tv_content)).getText().toString());

        OnMain.tap(cell.findViewById(R.id.rl_ad_container));
        assertEquals("crad-1001", clicked.get().getId());
        // The cell reported its showing when it was built, and now the tap.
        JSONArray reported = kept("/ad_statistics", 2);
        // This relies on order: index 0 must be the show and index 1 the click, so an extra report
        // arriving between them would fail.
        assertEquals(ACTION.SHOW.value(), reported.getJSONObject(0).getInt("action"));
        assertEquals("crad-1001", reported.getJSONObject(1).getString("ad_id"));
        assertEquals(ACTION.CLICK.value(), reported.getJSONObject(1).getInt("action"));

        // Checked visible first, so a hidden close fails here rather than as a tap with no effect.
        View close = cell.findViewById(R.id.iv_title_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        OnMain.tap(close);
        // The close reports the position given to CRDataModel, 2.
        assertEquals(2, removed.get());
    }

    @Test
    public void eachPictureStyleOfTheFeedShowsItsOwnPictures() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        List<CRModel> ads = requestFeedAds();
        // No click listener here; only the layouts are inspected.
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.HOME)
                .withAd_pos(CR_ID.HOME_ITEM_NEW).build());

        // Style 1 (crad-1001): one big picture.
        View big = cell(byId(ads, "crad-1001"), config);
        // For each style, the other two picture containers must be GONE, so exactly one layout
        // shows.
        assertEquals(View.VISIBLE, big.findViewById(R.id.ll_iv_image).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.gvImage).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.ll_image_small).getVisibility());

        // Style 3 (crad-1002): its three pictures in the grid.
        View three = cell(byId(ads, "crad-1002"), config);
        assertEquals(View.VISIBLE, three.findViewById(R.id.gvImage).getVisibility());
        // The grid's adapter must hold one entry per picture, three for this ad.
        assertEquals(3, ((AdapterView<?>) three.findViewById(R.id.gvImage)).getAdapter().getCount());
        assertEquals(View.GONE, three.findViewById(R.id.ll_iv_image).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.ll_image_small).getVisibility());

        // Style 5 (crad-1003): a small picture beside the text.
        View small = cell(byId(ads, "crad-1003"), config);
        assertEquals(View.VISIBLE, small.findViewById(R.id.ll_image_small).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.gvImage).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.ll_iv_image).getVisibility());
    }

    @Test
    public void theFeedsVideoAdGetsTheVideoCellWhoseTapOpensItsDetailAndWhoseCloseDropsIt() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        // crad-1004 is the feed's video ad.
        CRModel ad = byId(requestFeedAds(), "crad-1004");
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.HOME)
                .withAd_pos(CR_ID.HOME_ITEM_NEW).build());

        // The feed builds its cells in its page, whose context starts the detail.
        ActivityController<Activity> page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup());
        final AtomicInteger removed = new AtomicInteger(-1);
        // Built with the page rather than the application, unlike the picture tests.
        View cell = OnMain.get(() -> new CRDataModel(ad, 2).handleHomeItemView(page.get(), null, null,
                config, removed::set, 600, 200, 130, 40, 0, 2000, 0));
        // The video ad must get the video cell class.
        assertTrue(cell instanceof FeedsRectVideoItemView);
        assertEquals(ad.title, ((TextView) cell.findViewById(R.id.tv_content)).getText().toString());

        OnMain.tap(cell.findViewById(R.id.rl_ad_container));
        Intent detail = OnMain.started(CRDetailVideoActivity.class);
        assertTrue("the tap opens the video ad's detail", detail != null);
        // The detail intent carries the ad as a Serializable extra under "crModel", and its id
        // must match.
        assertEquals("crad-1004", ((CRModel) detail.getSerializableExtra("crModel")).getId());
        // Its showing and the tap are reported to the ad server.
        boolean clickReported = false;
        // Up to 100 rounds, each starting with a kept call that itself waits for two records.
        // Every record is scanned for a crad-1004 CLICK, so no order is assumed. Once found, |=
        // keeps it true and the sleep drops to 0.
        for (int tries = 0; tries < 100 && !clickReported; tries++) {
            JSONArray reported = kept("/ad_statistics", 2);
            for (int i = 0; i < reported.length(); i++) {
                clickReported |= "crad-1004".equals(reported.getJSONObject(i).getString("ad_id"))
                        && reported.getJSONObject(i).getInt("action") == ACTION.CLICK.value();
            }
            Thread.sleep(clickReported ? 0 : 100);
        }
        assertTrue("the tap is reported as the ad's click", clickReported);

        OnMain.tap(cell.findViewById(R.id.iv_title_close));
        // The video cell's close reports the same position 2 as the picture cell.
        assertEquals(2, removed.get());
        // Closes the page built for this test.
        OnMain.closeAll(Collections.singletonList(page));
    }

    /**
     * Builds a cell with the application context and a remove callback that does nothing, using
     * the same numbers as the tests above.
     */
    private static View cell(CRModel ad, CRRequestConfig config) {
        return OnMain.get(() -> new CRDataModel(ad, 2).handleHomeItemView(RuntimeEnvironment.getApplication(), null, null,
                config, position -> { }, 600, 200, 130, 40, 0, 2000, 0));
    }
}
