/*
 * Handles taps on the loading view of CommonProblemTipActivity by routing them through
 * AspectJFixAspect's around advice with a TipClickClosure. onClickImpl only calls loadData again,
 * so a tap re-runs the network check and the request, for example after the no-network state.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CommonProblemTipActivity$2 implements View.OnClickListener {
	private static JoinPoint.StaticPart clickStaticPart = null;
	final CommonProblemTipActivity activity;

	static {
		initStaticPart();
	}

	private static void initStaticPart() {
		Factory factory = new Factory("CommonProblemTipActivity.java", CommonProblemTipActivity$2.class);
		clickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "",
						"android.view.View", "view", "", "void"), 120);
	}

	CommonProblemTipActivity$2(final CommonProblemTipActivity activity) {
		this.activity = activity;
	}

	// Actual click handling, run through the aspect's around advice
	static final void onClickImpl(CommonProblemTipActivity$2 listener, View v, JoinPoint joinPoint) {
		listener.activity.loadData();
	}

	@Override
	public void onClick(final View v) {
		// Throwables from the join point or the advice pass through rethrow unchanged, checked
		// ones included.
		try {
			JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new TipClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
