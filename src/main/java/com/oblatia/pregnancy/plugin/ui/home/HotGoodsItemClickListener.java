/*
 * Handles a tap on a hot goods card through AspectJ around advice. onClick builds a join point and
 * wraps the listener, the view and that join point in a HotGoodsClickClosure. It then hands the
 * closure to AspectJFixAspect.aroundOnClick. If the advice runs the closure, trackHotGoodsClick
 * records the click with two statistics services and opens the item's redirect URL. The static
 * join point description is built once, when the class loads, and is reused for every click.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsEvent;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HotGoodsItemClickListener implements View.OnClickListener {
    /**
     * Set by the static initializer before any instance can exist, so onClick always finds it
     * filled.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final HotGoodsAdapter adapter;
    final  HotGoodsDO goods;
    final int position;

    static {
        ajc$preClinit();
    }

    HotGoodsItemClickListener(HotGoodsAdapter adapter, HotGoodsDO good,
                              int position) {
        this.adapter = adapter;
        this.goods = good;
        this.position = position;
    }

    /**
     * Builds the static join point for onClick.
     */
    private static  void ajc$preClinit() {
        Factory factory = new Factory("HotGoodsAdapter.java", HotGoodsItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.HotGoodsAdapter$2", "android.view.View", "v", "", "void"), 140);
    }

    /**
     * Order of steps: an event-tracker event with the adapter's context, then a StatisticsModel
     * added only when isAheadBySourceId returns false. Next it sends a click event whose page code
     * comes from the redirect URL's link type, then hands the URL to UiInterpreter. Last it marks
     * the hot goods module as shown for either type.
     */
    static final void trackHotGoodsClick(HotGoodsItemClickListener hotGoodsItemClickListener, View v, JoinPoint joinPoint) {
        EventTracker.trackWithBuilder(hotGoodsItemClickListener.adapter.context, new EventTracker.UmEventBuilder("home-rxsp").addMode(hotGoodsItemClickListener.adapter.context));
        if (!AppStatisticsController.getInstance().isAheadBySourceId("001")) {
            AppStatisticsController.getInstance().addModel(new StatisticsModel("001"));
        }
        AppStatisticsController.getInstance().sendStatistics(StatisticsEvent.newBuilder().withClickId(String.valueOf(hotGoodsItemClickListener.goods.columnId)).withJumpPageCode("006000").withPageCode(String.valueOf(AppStatisticsController.getInstance().getLinkTypeByUri(hotGoodsItemClickListener.goods.getRedirect_url()))).build());
        UiInterpreter.getInstance().handleUri(hotGoodsItemClickListener.goods.getRedirect_url());
        if (hotGoodsItemClickListener.goods.getType() == 1) {
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_HOT_GOODS);
        } else {
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_HOT_GOODS);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match the casts in HotGoodsClickClosure.run: listener, view, join
            // point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new HotGoodsClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
