/*
 * Click listener for the search button of CommonProblemActivity. onClick wraps the call in an
 * AspectJ join point and passes a closure holding the listener, view and join point to
 * AspectJFixAspect.aroundOnClick. That advice decides whether the closure runs; when it does,
 * onClickImpl opens the knowledge search screen from the owning activity and records a statistics
 * event. Any Throwable from the advice is rethrown as is, without wrapping.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CommonProblemActivity$1 implements View.OnClickListener {

	CommonProblemActivity$1(CommonProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.getInstance();
			Object[] args = new Object[]{this, view, joinPoint};
			aspect.aroundOnClick((new ActivityFirstClickClosure(args)).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			// rethrow$ uses an unchecked generic cast, so checked exceptions from the advice leave
			// onClick even though it cannot declare them.
			throw rethrow$(undeclared$);
		}
	}

	// Original click body, invoked through the around-advice closure
	static final void onClickImpl(CommonProblemActivity$1 listener, View view, JoinPoint joinPoint) {
		// The activity captured at construction is the context the search screen is started from.
		PregnancyToolDock.instance.startKnowledgeSearchActivity(listener.activity, 1, (String) null, (String) null, false);
		EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Null until the static initializer fills it; onClick relies on that having run when the class
	 * was loaded.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	final CommonProblemActivity activity;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CommonProblemActivity.java", CommonProblemActivity$1.class);
		// Describes execution of onClick(View) returning void, so the join point handed to the
		// advice identifies this listener method.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 62);
	}
}
