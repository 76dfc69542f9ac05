/*
 * Handles taps on the keyword text of the search result screen. onClick builds an AspectJ join
 * point from the static part that the class initializer prepares once. It packs the listener, view
 * and join point into an argument array and passes a closure over them to the AspectJFixAspect
 * singleton's aroundOnClick. The static method holds the click work: it logs analytics events,
 * opens the search route with the current keyword and mall value, then finishes the hosting
 * activity.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the keyword box. Each click runs through AspectJFixAspect.aroundClick with an
 * AspectJ join point.
 */
class NewSearchResultBFragment$1 implements android.view.View.OnClickListener {
    /**
     * Filled once by the static initializer. Every onClick passes it to Factory.makeJP, so it must
     * be set before the first click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Owning fragment; the click body reads its keyword view, search params and activity.
     */
    final NewSearchResultBFragment fragment;

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("NewSearchResultBFragment.java", NewSearchResultBFragment$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultBFragment$1",
                        "android.view.View", "v", "", "void"), 366);
    }

    NewSearchResultBFragment$1(NewSearchResultBFragment fragment) {
        this.fragment = fragment;
    }

    // Click body, invoked through the aspect closure
    static final void trackSearchBarClick(NewSearchResultBFragment$1 listener, View view, JoinPoint joinPoint) {
        // The Umeng event is wrapped so that a failure while resolving its string resources or
        // sending it is only printed and does not stop the routing below.
        try {
            java.util.Map eventMapTag = new java.util.HashMap();
            eventMapTag.put(UrlUtils.getString(R.string.event_tag_entrance), UrlUtils.getString(R.string.event_tag_search_nav_result));
            MobclickAgent.onEvent(listener.fragment.getApplicationContext(), "sssprk", eventMapTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        java.util.Map map = new java.util.HashMap();
        // mallValue goes out as type on the searchbar event and again as mall_type in the route
        // below, so the search page receives the currently selected mall.
        map.put("type", Integer.valueOf(listener.fragment.mHttpParams.mallValue));
        NodeEventStatistics.track("searchbar", map);
        java.util.Map params = new java.util.HashMap();
        params.put("keyword", listener.fragment.mTvKeyword.getText().toString());
        params.put("mall_type", Integer.valueOf(listener.fragment.mHttpParams.mallValue));
        // The keyword and mall type are encoded together by UriParamBuilder into the single params
        // query value of the search route.
        UrlRouter.open(listener.fragment.getApplicationContext(), (("shopapp:///sale/search?params=") + UriParamBuilder.build(params, true)));
        listener.fragment.getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // The arguments are ordered listener, view, join point, which matches the parameter
            // order of the static click method.
            executor.aroundOnClick(new SearchBarClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so any throwable from the aspect call is
            // passed through rethrow unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
        // RuntimeException return type is never produced; it only allows callers to write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
