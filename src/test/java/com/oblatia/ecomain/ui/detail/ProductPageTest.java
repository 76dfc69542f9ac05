/*
 * Checks the goods detail screen under Robolectric with native graphics. The two UI tests start
 * the app from the launcher, open a route through UiInterpreter, and build whichever activity that
 * route started from the Intent it recorded. Because Choreographer frames are paused, the tests
 * lay out views by hand and read the shown text by walking the view tree. After closing their
 * activities, each UI test waits until the EventBus listener `door` has counted at least one
 * event. The third test calls the fragment's static paging helper directly, with no UI.
 */
package com.oblatia.ecomain.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.ui.TaeConpouWebViewActivity;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.sale.SaleChannelActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A goods' product page as a tap opens it: in a channel's page ("/sale/channel", the Feeding
 * channel), the goods that the backend stand-in has a page for (details.json) links to
 * "/sale/itemDetail", which opens EcoNewRecommendDetailActivity; the page shows that goods' name,
 * prices and tags, its shop with its Taobao stars (level 7: two) and its three ratings, and the buy
 * button of the footer. The recommended goods' banner takes them six to a page, whole pages only, four
 * pages at most. A goods whose coupon has a page (the glass bottle's) takes the coupon first: the
 * footer's buy button opens "/tae/coupon/inner", the coupon's page with its link and the goods' Taobao id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class ProductPageTest {

    /** {"channel_id":2,"channel_type":1,"channel_name":"Feeding"} */
    private static final String FEEDING = "eyJjaGFubmVsX2lkIjoyLCJjaGFubmVsX3R5cGUiOjEsImNoYW5uZWxfbmFtZSI6IkZlZWRpbmcifQ==";

    /** {"item_id":"1001"} */
    private static final String GLASS_BOTTLE = "eyJpdGVtX2lkIjoiMTAwMSJ9";

    /**
     * Answers the app's requests during each test; the names, tags, shop and coupon link asserted
     * below come from its responses.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Each UI test registers this listener on the default EventBus before starting the app, then
     * polls its `events` counter after `closeAll`.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // Unregisters the listener from the process-wide default bus so it does not carry over
        // into the next test; the paging test never registers it.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Walks the tree depth-first, so a row holding a title TextView and a price TextView yields
     * "title\nprice\n". Leaves that are not TextViews add nothing, which makes `contains` checks
     * see only visible text.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * With frames paused nothing runs layout, so a RecyclerView attaches no rows until this exact
     * 720×4000 pass runs; the tall height lets many rows bind at once.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /**
     * Only attached children are searched. Null means the row is not bound yet, which keeps the
     * `await` loops polling.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aGoodsTapOpensItsProductPage() throws Exception {
        EventBus.getDefault().register(door);
        // From here, layout happens only where a test calls `layOut` or `measure`/`layout` itself.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Advances 2000 ms of clock before polling for the router instance, which may not exist
        // right after start.
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // `open` returns true when the route is handled; the activity start is then recorded on
        // the main looper.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/channel?params=" + FEEDING)));
        // Runs the queued main-looper work so the channel activity's start is recorded before
        // polling for it.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array so the lambda below can hand the captured Intent out.
        Intent[] intent = new Intent[1];
        OnMain.await(() -> (intent[0] = OnMain.started(SaleChannelActivity.class)) != null);
        // Building from the captured Intent gives the activity the route's params, so it loads the
        // same channel the route named.
        ActivityController<SaleChannelActivity> channel = OnMain.get(() -> Robolectric.buildActivity(SaleChannelActivity.class, intent[0]).setup());
        RecyclerView list = (RecyclerView) channel.get().findViewById(R.id.channel_swipe_target);
        // The channel's goods arrive asynchronously, so every poll lays the list out again to bind
        // any rows that have come in.
        OnMain.await(() -> {
            layOut(list);
            return rowWith(list, "Glass baby bottle 240ml") != null;
        });

        // Looks the row up again inside the main-thread call rather than reusing one found during
        // polling.
        OnMain.run(() -> rowWith(list, "Glass baby bottle 240ml").performClick());
        OnMain.await(() -> (intent[0] = OnMain.started(EcoNewRecommendDetailActivity.class)) != null);
        ActivityController<EcoNewRecommendDetailActivity> page = OnMain.get(() -> Robolectric.buildActivity(EcoNewRecommendDetailActivity.class, intent[0]).setup());
        RecyclerView content = (RecyclerView) page.get().findViewById(R.id.new_recommend_recyclerView);
        assertNotNull("the product page shows its list", content);
        // Lays out the whole decor view because the shop name sits outside the content list; its
        // expected value serves as the signal that the details have loaded.
        OnMain.await(() -> {
            layOut(page.get().getWindow().getDecorView());
            TextView shop = (TextView) page.get().findViewById(R.id.tv_shop_name);
            return shop != null && "Little Sprout Store".contentEquals(shop.getText());
        });
        // The page text is read only after the shop name shows, so the list has been filled by
        // then.
        String shown = OnMain.get(() -> texts(content));
        assertTrue(shown, shown.contains("Glass baby bottle 240ml"));
        assertTrue(shown, shown.contains("Free shipping"));
        assertTrue("its tags", shown.contains("New arrival") && shown.contains("Gift box"));
        assertTrue("its ratings", shown.contains("Description") && shown.contains("Service") && shown.contains("Logistics"));
        LinearLayout stars = (LinearLayout) page.get().findViewById(R.id.layout_shop_levels);
        // Each star is one child of `layout_shop_levels`, so its child count is the number of
        // stars shown.
        assertEquals("level 7 of a Taobao shop shows two stars", 2, (int) OnMain.get(stars::getChildCount));
        // Both footer labels are read in one main-thread call, so they come from the same state of
        // the page.
        List<String> footer = OnMain.get(() -> Arrays.asList(
                ((TextView) page.get().findViewById(R.id.layout_footer).findViewById(R.id.tv_vip_tips)).getText().toString(),
                ((TextView) page.get().findViewById(R.id.layout_footer).findViewById(R.id.tv_original_tips)).getText().toString()));
        assertEquals(Arrays.asList("Buy on Taobao", "List price"), footer);

        // Closes the pages in the reverse of the order they were opened.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page, channel));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theCouponBuyButtonOpensTheCouponsPage() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // Opens the item route directly with the item params, skipping the channel list.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/itemDetail?params=" + GLASS_BOTTLE)));
        // Builds the activity that the route started, as the first test does by hand.
        ActivityController<EcoNewRecommendDetailActivity> page = OnMain.buildStarted(EcoNewRecommendDetailActivity.class);
        OnMain.await(() -> {
            TextView shop = (TextView) page.get().findViewById(R.id.tv_shop_name);
            return shop != null && "Little Sprout Store".contentEquals(shop.getText());
        });

        // Taps the footer's buy area, whose label the first test reads as `tv_vip_tips`.
        OnMain.tap(page.get().findViewById(R.id.layout_footer).findViewById(R.id.ll_vip_price));
        ActivityController<TaeConpouWebViewActivity> coupon = OnMain.buildStarted(TaeConpouWebViewActivity.class);
        // The coupon page gets its data as a Parcelable under "webview_vo"; the three checks below
        // read its link, item id and coupon kind.
        EcoTaeWebViewConpouVO vo = coupon.get().getIntent().getParcelableExtra("webview_vo");
        assertEquals("https://coupon.shop.example/1001", vo.getUrl());
        assertEquals("the goods' Taobao id", "1001", vo.getItem_id());
        assertFalse("coupon type 2 is no Taobao coupon", vo.isTaoQuan());
        TextView skip = (TextView) coupon.get().findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        assertEquals("the page offers to skip the coupon for the goods", "跳过", OnMain.get(() -> skip.getText().toString()));
        // The skip label must be visible as well as set.
        assertEquals(View.VISIBLE, (int) OnMain.get(skip::getVisibility));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(coupon, page));
        OnMain.await(() -> door.events.get() > 0);
    }

    /**
     * Pure logic: 30 goods with ids 0 to 29 are split into pages.
     */
    @Test
    public void recommendedGoodsComeInWholePagesOfSixAtMostFour() {
        List<ChannelBrandItemDo> goods = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            ChannelBrandItemDo item = new ChannelBrandItemDo();
            item.id = i;
            goods.add(item);
        }
        // For 13 goods only two whole pages of six fit, and the 13th goods (id 12) is dropped.
        List<List<ChannelBrandItemDo>> pages = EcoNewRecommendDetailFragment.handleRecommendGoods(goods.subList(0, 13));
        assertEquals(2, pages.size());
        assertEquals(6, pages.get(1).size());
        // The last goods of the second page is the 12th of the list: 6 + 5 = index 11, id 11.
        assertEquals(11L, pages.get(1).get(5).id);
        // Thirty goods would fill five pages of six, but the result is capped at four.
        assertEquals(4, EcoNewRecommendDetailFragment.handleRecommendGoods(goods).size());
        // The fourth page starts at index 3 × 6 = 18, so its first goods has id 18.
        assertEquals(18L, EcoNewRecommendDetailFragment.handleRecommendGoods(goods).get(3).get(0).id);
    }
}
