/*
 * A fake page, ChannelPage, implements IFlowChannelView, records each callback it cares about as a
 * string and collects the goods handed to it. The test starts the app, builds a
 * FlowChannelPresenter on the fake and asks for the channel's data. The fake chains the second
 * step itself: updateMarketComplete calls requestItemList, so goods are requested only once the
 * head has finished. The test waits for "goods", then checks the order of the calls, the style,
 * the goods and the presenter's idle state.
 */
package com.oblatia.ecomain.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecomain.presenter.view.IFlowChannelView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A channel page of the B-style shop home loads in the order its page lays it out: the channel's head
 * (its market) first, then its goods, which are that channel's own (stubs/server/eco); the first page
 * also sets the list's style.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FlowChannelPresenterTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** Records what the presenter hands the page, in order; a finished head asks for the goods as the page does. */
    static class ChannelPage implements IFlowChannelView {
        /**
         * Appended by presenter callbacks and polled by the test thread in await.
         */
        final List<String> calls = new ArrayList<>();
        final List<ChannelBrandItemDo> goods = new ArrayList<>();
        /**
         * Must be set before any callback arrives, because updateMarketComplete dereferences it.
         */
        FlowChannelPresenter presenter;
        /**
         * Set to the same channel passed to requestChannelData, so the goods asked for belong to
         * that channel.
         */
        long channelId;

        public boolean isActive() {
            return true;
        }

        public void updateMarketComplete(boolean isReload) {
            calls.add("head done");
            // Passes through the reload flag it received, which makes the goods request follow the
            // head's completion.
            presenter.requestItemList(isReload, 1, channelId, 1);
        }

        public void updateBanner(List<SaleBannerDo> banners, String mask, boolean isDownRefresh) {
            // A null list is counted as 0, so the record reads "banners 0" instead of throwing.
            calls.add("banners " + (banners == null ? 0 : banners.size()));
        }

        public void updateCategory(List<SaleCategoryDO> categories, boolean isDownRefresh) {
        }

        public void updateShopWindow(LinkedList<ShopWindowModel> models, boolean isDownRefresh) {
        }

        public void updateCustomH5(SaleCustomPageDo customPage, boolean isDownRefresh) {
        }

        public void updateCompleteHeader(boolean isDownRefresh) {
        }

        public void updateItemList(ChannelBrandListDo list, boolean isDownRefresh) {
            calls.add("goods");
            // Goods accumulate across calls, so the size check counts every item delivered.
            goods.addAll(list.item_list);
        }

        public void updateFooterView(String url, String footerStr) {
        }

        public void updateLoadding(boolean isShow) {
        }

        public void changeViewStyle(int styleType, int channelStyle, int defaultStyle, boolean switchShown) {
            // Only styleType is recorded; the test expects "style 1".
            calls.add("style " + styleType);
        }

        public void changeModel(int styleType, boolean animate) {
        }

        public void changeViewModel(int styleType, boolean isViewShow, boolean animate) {
        }
    }

    @Test
    public void theHeadComesBeforeTheChannelsOwnGoods() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        ChannelPage page = new ChannelPage();
        page.channelId = 2;
        // The presenter is assigned before the request, because the fake's callbacks reach back
        // into it.
        page.presenter = new FlowChannelPresenter(page);
        // Channel 2 here matches page.channelId.
        OnMain.run(() -> page.presenter.requestChannelData(true, 2, 1));
        // "goods" appears only at the end of the chain: head done, then requestItemList, then
        // updateItemList.
        OnMain.await(() -> page.calls.contains("goods"));

        assertEquals("banners 1", page.calls.get(0));
        assertTrue(page.calls.indexOf("head done") < page.calls.indexOf("goods"));
        assertTrue(page.calls.contains("style 1"));
        assertEquals(2, page.goods.size());
        for (ChannelBrandItemDo item : page.goods) {
            // The item's name is the failure message, so a failure shows which goods is not a
            // bottle.
            assertTrue(item.name, item.name.toLowerCase().contains("bottle"));
        }
        // Once the goods are in, the presenter reports that it holds data and has no request
        // outstanding.
        assertTrue(page.presenter.hasData());
        assertTrue(page.presenter.isRequestIdle());
        OnMain.await(() -> door.events.get() > 0);
    }
}
