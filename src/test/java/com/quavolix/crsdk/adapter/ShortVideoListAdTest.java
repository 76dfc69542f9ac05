/*
 * Wraps an ArrayAdapter of video titles in a CRShortVideoAdapter and checks where inserted ads
 * land and what their rows do. The first test runs the whole path: consent and controller init,
 * the ad request for the short-video position, insertion in onComplete, then a tap and a close.
 * Their reports are read back from the server through kept and reportedClick. The other two tests
 * insert hand-built CRModel objects without any request, to check a recycled row and ordinals past
 * the list's end.
 */
package com.quavolix.crsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServerRule;

/**
 * The short-video list's ads (CRShortVideoAdapter, over the list's own adapter): the ad server's
 * ad of the list's position is inserted at the row its ordinal names, showing its title and
 * advertiser; a tap on the row is reported as a click, and its close button reports the ad closed
 * and drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListAdTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Polls up to 100 times, 100 ms apart, opening a fresh stream each time. It returns the data
     * array once it holds at least count items, and otherwise fails the test.
     */
    private JSONArray kept(String path, int count) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (InputStream in = new URL(backend.server().baseUrl() + path).openStream();
                 Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                JSONArray items = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("data");
                if (items.length() >= count) {
                    return items;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the server kept nothing at " + path);
    }

    /**
     * Each round first waits through kept for at least one record, then looks for one with this ad
     * id and the CLICK action. After 100 rounds it returns false.
     */
    private boolean reportedClick(String adId) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONArray reported = kept("/ad_statistics", 1);
            for (int j = 0; j < reported.length(); j++) {
                JSONObject item = reported.getJSONObject(j);
                if (adId.equals(item.optString("ad_id")) && item.optInt("action") == ACTION.CLICK.value()) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void theListsAdRowShowsAndItsTapAndCloseAreReported() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        Application app = RuntimeEnvironment.getApplication();
        CRController.getInstance().init(app);
        ListView list = OnMain.get(() -> new ListView(app));
        ArrayAdapter<String> videos = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Arrays.asList("video 1", "video 2", "video 3"));
        CRShortVideoAdapter adapter = OnMain.get(() -> new CRShortVideoAdapter(app, list, videos));
        // Sizes the ad rows at 360 by 640 before any view is built.
        adapter.setItemWidth(360);
        adapter.setItemHeigth(640);
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.FEEDS_SHORT_VIDEO).withAd_pos(CR_ID.FEEDS_SHORT_VIDEO_ITEM).build());
        // The config is set before the request, so the adapter already holds it when the ads
        // arrive.
        adapter.setAdConfig(config);
        CountDownLatch answered = new CountDownLatch(1);
        OnMain.run(() -> CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> models) {
                adapter.setInsertData(models.get(CR_ID.FEEDS_SHORT_VIDEO_ITEM.value()));
                answered.countDown();
            }

            @Override
            public void onFail(String message) {
                answered.countDown();
            }
        }));
        assertTrue("the ad server answered", answered.await(30, TimeUnit.SECONDS));
        // Three videos plus one ad give four rows.
        assertEquals(4, adapter.getCount());

        // Ordinal 2: the second row.
        View row = OnMain.get(() -> adapter.getView(1, null, list));
        assertEquals("一分钟学会宝宝抚触", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("育儿小课堂", ((TextView) row.findViewById(R.id.tv_screen_name)).getText().toString());
        // With the ad at row 1, the rows run video 1, ad, video 2, video 3, so row 2 holds video
        // 2.
        assertEquals("video 2", adapter.getItem(2));

        // A tap on the row's root must reach the server as a CLICK for crad-4001.
        OnMain.tap(row.findViewById(R.id.rl_root));
        assertTrue("the tap is reported as the ad's click", reportedClick("crad-4001"));

        View close = row.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        OnMain.tap(close);
        // The close must reach the server's close records and drop the row, so video 2 moves up to
        // row 1 of three.
        assertTrue(kept("/ad_close", 1).toString().contains("crad-4001"));
        assertEquals(3, adapter.getCount());
        assertEquals("video 2", adapter.getItem(1));
    }

    @Test
    public void aRecycledAdRowWhoseAdHasNoAdvertiserShowsNoScreenName() {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = OnMain.get(() -> new ListView(app));
        ArrayAdapter<String> videos = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Arrays.asList("video 1", "video 2"));
        CRShortVideoAdapter adapter = OnMain.get(() -> new CRShortVideoAdapter(app, list, videos));
        // Ordinal 1 puts the named ad at row 0, and ordinal 3 puts the unnamed one at row 2,
        // between video 1 and video 2.
        CRModel named = new CRModel();
        named.ordinal = 1;
        // UserModel is an inner class, so it is created through its CRModel instance.
        named.user = named.new UserModel();
        named.user.screen_name = "育儿小课堂";
        CRModel unnamed = new CRModel();
        unnamed.ordinal = 3;
        OnMain.run(() -> adapter.setInsertData(Arrays.asList(named, unnamed)));

        View row = OnMain.get(() -> adapter.getView(0, null, list));
        assertEquals("育儿小课堂", ((TextView) row.findViewById(R.id.tv_screen_name)).getText().toString());
        // Passing the named ad's row as convertView checks that reuse clears the screen name when
        // the ad has no user.
        View reused = OnMain.get(() -> adapter.getView(2, row, list));
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_screen_name)).getText().toString());
    }

    @Test
    public void twoAdsWhoseRowsLieBeyondTheListAreBothKept() {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = OnMain.get(() -> new ListView(app));
        ArrayAdapter<String> videos = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                Arrays.asList("video 1", "video 2", "video 3"));
        CRShortVideoAdapter adapter = OnMain.get(() -> new CRShortVideoAdapter(app, list, videos));
        CRModel fifth = new CRModel();
        fifth.ordinal = 5;
        CRModel sixth = new CRModel();
        sixth.ordinal = 6;
        OnMain.run(() -> adapter.setInsertData(Arrays.asList(fifth, sixth)));
        // Three videos and two ads with ordinals 5 and 6 give five rows, so neither ad is dropped
        // for lying past the list's end.
        assertEquals(5, adapter.getCount());
    }
}
