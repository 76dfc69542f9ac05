/*
 * Handles taps on the coupon fragment's loading view by building an AspectJ join point for onClick
 * and passing an around closure to AspectJFixAspect.aroundOnClick. The closure holds this
 * listener, the view and that join point. The join point's static part is created once in the
 * static initializer, so it exists before the first click. Any throwable from the aspect call
 * leaves onClick unchanged through rethrow$.
 */
package com.oblatia.ecomain.ui.special;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the loading view. The click is routed through AspectJFixAspect with an AspectJ
 * join point. refreshOnClick holds the actual action, which reloads from page 1.
 */
class SpecialCouponFragment$2 implements View.OnClickListener {

    /**
     * Built once by initStaticPart when the class initializes, and reused for the join point of
     * every click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    final SpecialCouponFragment fragment;

	private static void initStaticPart() {
		Factory factory = new Factory("SpecialCouponFragment.java", SpecialCouponFragment$2.class);
		clickStaticPart = factory
				.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
						"com.oblatia.ecomain.ui.special.SpecialCouponFragment$2",
						"android.view.View", "v", "", "void"), 210);
	}
	static  {
		initStaticPart();
	}
    SpecialCouponFragment$2(SpecialCouponFragment fragment1) {
        fragment = fragment1;
    }
    static final void refreshOnClick(SpecialCouponFragment$2 listener, View view, JoinPoint joinPoint) {
        listener.fragment.refreshData();
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            // Order matters: the closure reads its arguments by position, as listener, view, then
            // join point.
            Object[] objs = { this, view, joinPoint };
            AroundClosure closure = new CouponClickClosure(objs);
            executor.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets a checked throwable leave onClick without being declared or
     * wrapped; the throw at the call site only tells the compiler that the method ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
