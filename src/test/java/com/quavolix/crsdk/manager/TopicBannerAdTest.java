/*
 * Builds a page with two RelativeLayouts stacked in a vertical LinearLayout. It passes them to the
 * request config as the block banner's big and small containers, then requests the BLOCK_HOME /
 * BLOCK_BANNER ad without a listener. Once a view appears in the big container, the test taps its
 * close icon and checks that the banner is hidden. It then polls the backend's /ad_close record
 * until that record names the ad's id.
 */
package com.quavolix.crsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.AppServerRule;

/**
 * A community block's banner, as a page that gives the ad request its banner containers gets it:
 * the SDK hands the block's banner ads to its "ITopicBannerFunction" protocol, whose manager puts
 * the stand-in's banner in the big container; the banner's close drops it and reaches the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicBannerAdTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Reads the whole body of a GET request to the rule's server. The "\\A" delimiter makes
     * Scanner return everything up to end of input as one token. An empty body would make next()
     * throw NoSuchElementException.
     */
    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theBlocksBannerAdFillsTheBigContainerAndItsCloseIsReported() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        // The containers are built on the main thread and returned as an array so the test thread
        // keeps both references; index 0 is the big one and index 1 the small one.
        RelativeLayout[] containers = OnMain.get(() -> {
            LinearLayout root = new LinearLayout(page);
            root.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout big = new RelativeLayout(page);
            RelativeLayout mini = new RelativeLayout(page);
            root.addView(big);
            root.addView(mini);
            page.setContentView(root);
            return new RelativeLayout[]{big, mini};
        });
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.BLOCK_HOME).withAd_pos(CR_ID.BLOCK_BANNER).build());
        config.setEnableCommunityBlockBanner(containers[0], containers[1]);
        OnMain.run(() -> CRController.getInstance().requestQuavolixAD(config, null));
        // Only the big container is watched; the small one is passed to the config but never
        // checked.
        OnMain.await(() -> containers[0].getChildCount() > 0);

        View banner = containers[0].getChildAt(0);
        OnMain.tap(banner.findViewById(R.id.iv_close));
        // The banner is checked through its visibility after the tap; GONE counts as dropped.
        assertEquals(View.GONE, (int) OnMain.get(banner::getVisibility));
        boolean reported = false;
        // Polls up to 100 times with 100 ms sleeps (about 10 s), because the close report may
        // reach the server some time after the tap; the loop stops as soon as the body contains
        // the id.
        for (int i = 0; i < 100 && !reported; i++) {
            reported = get("/ad_close").contains("crad-0401");
            Thread.sleep(100);
        }
        assertTrue("the close reached the ad server", reported);
    }
}
