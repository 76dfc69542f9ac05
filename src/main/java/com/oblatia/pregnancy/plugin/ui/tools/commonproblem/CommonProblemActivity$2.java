/*
 * Click listener for the back button. As with the search listener, onClick routes through
 * AspectJFixAspect.aroundOnClick with a closure over the listener, view and join point, and
 * onClickImpl, if the advice lets it run, finishes the owning activity. The static join-point
 * descriptor is built once when the class loads, before any click can arrive.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CommonProblemActivity$2 implements View.OnClickListener {

	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final CommonProblemActivity activity;

	static {
		ajc$preClinit();
	}

	CommonProblemActivity$2(CommonProblemActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CommonProblemActivity.java", CommonProblemActivity$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 70);
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.getInstance();
			Object[] args = new Object[]{this, view, joinPoint};
			aspect.aroundOnClick((new ActivitySecondClickClosure(args)).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	// Original click body, invoked through the around-advice closure
	static final void onClickImpl(CommonProblemActivity$2 listener, View view, JoinPoint joinPoint) {
		// Closes only the activity passed to the constructor, so the listener must be built with
		// the screen it is meant to close.
		listener.activity.finish();
	}

	/**
	 * The unchecked cast lets checked exceptions from the advice pass through onClick without
	 * being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
