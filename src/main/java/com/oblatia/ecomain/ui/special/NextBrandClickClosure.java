/*
 * Handles taps on the fragment's next-brand footer button. onClick builds an AspectJ join point
 * for the tap and passes it, with this listener and the view, to AspectJFixAspect.aroundOnClick
 * inside a NextBrandClickAjcClosure. The tap's own work is in openNextBrand: it records analytics
 * events, opens the sale session page for the fragment's next_brand_area_id through UrlRouter, and
 * sends a back press to the host activity unless the fragment is embedded in the main page.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NextBrandClickClosure implements View.OnClickListener {

    final SpecialOnlyGoodsListFragment fragment;

    NextBrandClickClosure(SpecialOnlyGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    static final void openNextBrand(NextBrandClickClosure closure, View v, JoinPoint joinPoint) {
        // checkDataModel is called before any of the fragment's models are read below.
        closure.fragment.checkDataModel();
        MobclickAgent.onEvent(closure.fragment.getActivity(), "ppzc-xygzc");
        NodeEventStatistics.getInstance().putParam("mallid", Long.valueOf(closure.fragment.mBrandAreaId));
        NodeEventStatistics.track("next");
        Map mapForParams = new HashMap();
        // The id becomes text through string concatenation, and activity_id and title are sent as
        // empty values.
        mapForParams.put("brand_area_id", "" + closure.fragment.mCommonDataModel.next_brand_area_id);
        mapForParams.put("activity_id", "");
        mapForParams.put("title", "");
        UrlRouter.open(closure.fragment.getActivity(), "oblatia:///sale/session?params=" + UriParamBuilder.build(mapForParams, true));
        // When the fragment is not embedded, the host activity gets a back press right after the
        // new page has been opened.
        if (!closure.fragment.embed_main) {
            closure.fragment.getActivity().onBackPressed();
        }
    }

    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("SpecialOnlyGoodsListFragment.java", NextBrandClickClosure.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialOnlyGoodsListFragment$6", "android.view.View", "v", "", "void"), 346);
    }

    @Override
    public void onClick(View v) {
        try {
            // The click goes through AspectJFixAspect.handleClick with this join point.
            // openNextBrand is the body it runs.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new NextBrandClickAjcClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable be thrown from a method with no throws clause.
     * The method never returns, and its RuntimeException return type only lets callers write throw
     * in front of it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
