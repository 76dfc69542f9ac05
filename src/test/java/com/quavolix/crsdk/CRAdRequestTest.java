/*
 * Drives the SDK's feed ad request against the rule's server, then reads back what that server
 * kept. requestFeedAds turns the callback-based CommonManager.getAdNews into a blocking call,
 * using a latch and a one-slot array. get and kept poll the server's JSON record paths until
 * enough items appear. The test's steps must run in order: consent and controller init, the
 * request, the SHOW report, the close, and a second request.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServerRule;

/**
 * The news home feed's ad request: the page's request (page HOME, position HOME_ITEM_NEW) goes
 * through the SDK to the ad server (its stand-in), whose ads of that position come back as the
 * SDK's models; a shown ad is reported to the server, and a closed one is not handed out again.
 */
@RunWith(RobolectricTestRunner.class)
public class CRAdRequestTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Blocks the test thread for up to 30 seconds. On failure the slot stays null, so the caller's
     * size check is what fails.
     */
    private static List<CRModel> requestFeedAds() throws Exception {
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME_ITEM_NEW).build());
        final CountDownLatch answered = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand its result out, since a captured
        // local must be effectively final.
        final Object[] answer = new Object[1];
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                answer[0] = response.data;
                answered.countDown();
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                answered.countDown();
            }
        });
        assertTrue("the ad server answered", answered.await(30, TimeUnit.SECONDS));
        return (List<CRModel>) answer[0];
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole body one token, so next() returns the full response
            // text.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Waits until the server has kept count items at path. */
    private JSONArray kept(String path, int count) throws Exception {
        // Polls up to 100 times, 100 ms apart, which is about ten seconds plus request time,
        // because reports reach the server asynchronously.
        for (int i = 0; i < 100; i++) {
            JSONArray items = new JSONObject(get(path)).getJSONArray("data");
            if (items.length() >= count) {
                return items;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the server kept nothing at " + path);
    }

    @Test
    public void theFeedsAdsComeFromTheAdServerAndItsShowAndCloseAreReported() throws Exception {
        // Records consent at the current privacy-policy version before the controller is
        // initialised with the application.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());

        List<CRModel> ads = requestFeedAds();
        // Four ads come back for the position, and index 3 must be the video one.
        assertEquals(4, ads.size());
        for (CRModel ad : ads) {
            assertEquals(CR_ID.HOME_ITEM_NEW.value(), ad.position);
        }
        CRModel first = ads.get(0);
        assertEquals("crad-1001", first.getId());
        assertEquals(1, first.image_style);
        assertTrue("the video ad is one", ads.get(3).isVideoType());

        // Reporting SHOW for the first ad must leave a first kept record whose ad_id and action
        // match.
        CRController.getInstance().postStatics(first, ACTION.SHOW, null);
        JSONObject shown = kept("/ad_statistics", 1).getJSONObject(0);
        assertEquals("crad-1001", shown.getString("ad_id"));
        assertEquals(ACTION.SHOW.value(), shown.getInt("action"));

        // Once the server has kept the close, a fresh request returns three ads led by the second
        // one, so the closed ad is not handed out again.
        CRController.getInstance().closeAD(first);
        kept("/ad_close", 1);
        List<CRModel> again = requestFeedAds();
        assertEquals(3, again.size());
        assertEquals("crad-1002", again.get(0).getId());
    }
}
