/*
 * Starts the goods video page through its own static entry point, using a goods model built by
 * hand, then checks the fields it shows. Tapping the goods area starts the product page, finishes
 * the video page and posts one FoundEvent, which a subscriber registered on the default EventBus
 * collects.
 */
package com.oblatia.ecomain.ui.pomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.FoundEvent;
import com.oblatia.ecomain.model.pomelo.PictItemModel;
import com.oblatia.ecomain.model.pomelo.PomeloItemModel;
import com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A discover feed goods' video page (PomeloVideoDetailActivity, which nothing in the app opens), started as its
 * own entry starts it with a goods of the feed: it shows the goods' title, price, sales and button text; tapping
 * the goods opens the goods' link (the product page of goods 1001) in its place and tells how long the video
 * played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PomeloVideoDetailTest {

    /**
     * Serves the product page's requests once the tap opens it.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Subscribes through the public `onEvent(FoundEvent)` method, which the bus finds by name, and
     * keeps every event in order.
     */
    public static class Closed {
        final List<FoundEvent> events = new ArrayList<>();

        public void onEvent(FoundEvent event) {
            events.add(event);
        }
    }

    /**
     * Registered after the app starts and unregistered in `endTheProcess`.
     */
    private final Closed closed = new Closed();

    @After
    public void endTheProcess() throws Exception {
        // Removes the subscriber from the shared default bus so its list does not gather events
        // from later tests.
        EventBus.getDefault().unregister(closed);
        OnMain.endProcess();
    }

    @Test
    public void theVideoPageShowsItsGoodsAndOpensThem() throws Exception {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // Registered before the page opens, so the event posted on the tap is captured.
        EventBus.getDefault().register(closed);
        PomeloItemModel goods = new PomeloItemModel();
        goods.num_iid = 1001;
        goods.item_title = "Glass baby bottle 240ml";
        goods.item_price = "59.00";
        goods.volume = "320 sold";
        goods.default_video_text = "Buy now";
        // The route the tap should follow; the test only checks that the product page starts.
        goods.item_redirect_url = "oblatia:///sale/itemDetail?params=eyJpdGVtX2lkIjoiMTAwMSJ9";
        PictItemModel video = new PictItemModel();
        video.video_pict_url = "bottle_750x1000.jpg";
        video.video_url = "bottle.mp4";
        goods.pict_list = Arrays.asList(video);
        // Starts the page from the application context with the hand-built goods.
        OnMain.run(() -> PomeloVideoDetailActivity.enterActivity(RuntimeEnvironment.getApplication(), goods));
        ActivityController<PomeloVideoDetailActivity> page = OnMain.buildStarted(PomeloVideoDetailActivity.class);

        assertEquals("Glass baby bottle 240ml", OnMain.get(() ->
                ((TextView) page.get().findViewById(R.id.tv_goods_title)).getText().toString()));
        // The price "59.00" is shown as "59", with the trailing zeros dropped.
        assertEquals("59", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_goods_price)).getText().toString()));
        assertEquals("320 sold", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_goods_sales)).getText().toString()));
        assertEquals("Buy now", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_goods_purchase)).getText().toString()));

        View goodsRow = page.get().findViewById(R.id.rl_good_content_layout);
        // Clicked on the main thread. The started activity, the finishing state and the event are
        // all checked straight after, with no waiting.
        OnMain.run(goodsRow::performClick);
        assertNotNull("the goods' product page", OnMain.started(EcoNewRecommendDetailActivity.class));
        assertTrue("the video page gives its place to the goods", page.get().isFinishing());
        // Exactly one event is posted, and its `source` is the goods' `video_url`.
        assertEquals(1, closed.events.size());
        assertEquals("bottle.mp4", closed.events.get(0).source);

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));
    }
}
