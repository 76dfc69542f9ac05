/*
 * Click listener for one found-good item in the market list, holding its adapter and model. Each
 * click becomes a join point, built from a static part created once when the class loads, and goes
 * to AspectJFixAspect's around-click advice. onItemClickImpl holds the click's work and takes the
 * same listener, view and join point that are packed for the advice. It drops clicks that
 * ViewUtils.isFastClick flags, passing 1000L as the interval. It then opens the model's redirect
 * URL through UrlRouter when one is present.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.model.YouFindMarketGoodModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarketClickClosure implements View.OnClickListener {
    final MarketYouFindGoodAdapter adapter;
    final YouFindMarketGoodModel model;

    MarketClickClosure(MarketYouFindGoodAdapter MarketYouFindGoodAdapter, YouFindMarketGoodModel model) {
        adapter = MarketYouFindGoodAdapter;
        this.model = model;
    }


    /**
     * Shared by all instances and set in the static initializer, before any instance can exist.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("MarketYouFindGoodAdapter.java", MarketClickClosure.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.adapter.MarketYouFindGoodAdapter$1", "android.view.View", "v", "", "void"), 80);
    }

    static {
        initJoinPoint();
    }

    @Override public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            // The click goes through the around-click advice of AspectJFixAspect. It receives this
            // listener, the view and the join point.
            executor.aroundOnClick(new MarketClickAroundClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow never returns; the throw only ends the method for the compiler, so the
            // advice's throwable, checked or not, reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    final static void onItemClickImpl(MarketClickClosure _this, View v, JoinPoint joinPoint) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000L)) {
            return;
        }

        // No routing happens when StringUtils.isNull reports the redirect URL as null.
        if (!StringUtils.isNull(_this.model.redirect_url)) {
            UrlRouter.open(((MarketYouFindGoodAdapter) _this.adapter).context, _this.model.redirect_url);
        }
    }

    // rethrows the advice's checked throwable unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
