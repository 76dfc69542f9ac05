/*
 * Handles taps on a recommended item row. onClick passes the click to AspectJFixAspect as a
 * RecommendClosure holding this listener, the view and a join point. handleRecommendClick drops
 * fast repeats, logs "recommendgoods" with the item id as tbid, and opens the item's redirect_url
 * through UrlRouter using the adapter's context.
 */
package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.model.EconomyCartItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecommendClickListener implements View.OnClickListener {
    final EconomyCartAdapter adapter;
    final EconomyCartItemDo item;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs at class load, so joinPoint is ready before the first click.
        initJoinPoints();
    }

    RecommendClickListener(EconomyCartAdapter adapter, EconomyCartItemDo item) {
        this.adapter = adapter;
        this.item = item;

    }

    // Builds the AspectJ static join point describing onClick
    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("EconomyCartAdapter.java", RecommendClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.eco.tae.ui.adapter.EconomyCartAdapter$4", "android.view.View", "v", "", "void"), 400);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new RecommendClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static final void handleRecommendClick(RecommendClickListener clickListener, View v, JoinPoint joinPoint) {
        // Unlike the goods row listener, there is no slide menu to close first.
        if(ViewUtils.isFastClick(v,R.id.item_click_tag))
            return;
        NodeEventStatistics.getInstance().putParam("tbid", clickListener.item.item_id);
        NodeEventStatistics.onEvent("recommendgoods");
        UrlRouter.open(clickListener.adapter.getAdapterContext(), clickListener.item.redirect_url);
    }

}
