/*
 * Handles taps on the footer's next-brand button. Each click goes through
 * AspectJFixAspect.aroundOnClick with a join point and closure built the same way as the
 * loading-view listener's. openSaleOnClick holds the action: it records an analytics event, puts
 * the fragment model's next_brand_area_id into a parameter map and opens the sale session route
 * with those parameters. The join point's static part is built once when the class initializes.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击 查看下一个
 */

class SpecialCouponFragment$4 implements View.OnClickListener {
    /**
     * Created by initStaticPart in the static block and shared by every click's join point.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickStaticPart = null;
    final SpecialCouponFragment fragment;



    private static void initStaticPart() {
        Factory factory = new Factory("SpecialCouponFragment.java", SpecialCouponFragment$4.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.special.SpecialCouponFragment$4", "android.view.View", "v", "", "void"), 327);
    }

    static {
        initStaticPart();
    }

    SpecialCouponFragment$4(SpecialCouponFragment fragment1) {
        fragment = fragment1;
    }

    static final void openSaleOnClick(SpecialCouponFragment$4 listener, View view, JoinPoint joinPoint) {
        MobclickAgent.onEvent(listener.fragment.getActivity(), "ppzc-xygzc");
        Map<String, String> params = new HashMap<String, String>();
        // Appending an empty string turns the numeric id into text. The fragment shows this button
        // only in updateLastPagerFooter's non-zero branch.
        params.put("brand_area_id", listener.fragment.mFragmentModel.next_brand_area_id + "");
        // The built parameter string is appended after params= in the route, so the target page
        // receives brand_area_id inside that one query value.
        UrlRouter.open(listener.fragment.getActivity(), "oblatia:///sale/session?params=" + UriParamBuilder.build(params, true));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] objs = { this, view, joinPoint };
            AroundClosure closure = new NextBrandClickClosure2(objs);
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ rethrows checked and unchecked throwables alike, without wrapping them in a
            // RuntimeException.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
