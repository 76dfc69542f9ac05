/*
 * Puts the hospital-bag banner up the way its page would, then waits for the pool to report a
 * loaded ad. It checks that the banner view is visible, taps the close and polls the server's
 * /ad_close record until a close is kept. The listener records only load and close; its click
 * callbacks do nothing. The pool is a shared singleton, so it is re-initialised after each test.
 */
package com.quavolix.crsdk.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

import org.json.JSONObject;
import org.junit.After;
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
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The hospital bag's banner (EXPECTANT page, EXPECTANT_RECOMMEND position), as its page would put
 * it up: the pool's banner layout on the page, then the pool's ad request; the stand-in's ad of
 * that position fills every banner of the pool, and the banner's close reaches the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectantBannerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void end() {
        // Re-initialises the shared pool so this test's page and listener do not carry into later
        // tests.
        BannerViewPool.getInstance().init();
    }

    /**
     * Reads the server's reply at the given path. The "\A" delimiter matches only the start of
     * input, so next() returns the whole body as one token. An empty body throws
     * NoSuchElementException.
     */
    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.server().baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void thePoolsBannerShowsTheServersExpectantAdAndItsCloseIsReported() throws Exception {
        // Set before init so the SDK sees the privacy policy as agreed.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());

        AtomicReference<CRModel> loaded = new AtomicReference<>();
        AtomicReference<CRModel> closed = new AtomicReference<>();
        // Only load and close are captured; the empty click callbacks leave the test blind to taps
        // on the ad body.
        BannerListener listener = new BannerListener() {
            @Override
            public void onLoadComplete(CRModel crModel) {
                loaded.set(crModel);
            }

            @Override
            public void onClickAD(CRModel crModel) {
            }

            @Override
            public void onClose(CRModel crModel) {
                closed.set(crModel);
            }

            @Override
            public void onClickTag() {
            }
        };
        // The layout is created, attached under the content view and only then requested for, in
        // the order a page would do it.
        View layout = OnMain.get(() -> {
            View banner = BannerViewPool.getInstance().addBannerLayout(page, listener);
            ((ViewGroup) page.findViewById(android.R.id.content)).addView(banner);
            BannerViewPool.getInstance().requestADInfo(page);
            return banner;
        });
        // The load callback arrives later, so the test waits for it before reading the id.
        OnMain.await(() -> loaded.get() != null);
        assertEquals("crad-1701", loaded.get().getId());
        // The BannerView sits inside the layout the pool returned, so it is looked up there.
        BannerView banner = layout.findViewById(R.id.bannerview);
        assertEquals(View.VISIBLE, (int) OnMain.get(banner::getVisibility));

        View close = banner.findViewById(R.id.iv_close);
        assertNotNull(close);
        OnMain.tap(close);
        assertEquals("crad-1701", closed.get().getId());
        // Polls up to 100 times, 100 ms apart (about 10 seconds), because the close report may
        // reach the server after the tap returns. Any non-empty data array counts as reported.
        boolean reported = false;
        for (int i = 0; i < 100 && !reported; i++) {
            reported = new JSONObject(get("/ad_close")).getJSONArray("data").length() > 0;
            Thread.sleep(100);
        }
        assertTrue("the close reached the ad server", reported);
    }
}
