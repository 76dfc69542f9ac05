/*
 * Handles taps on the invite area of a photo timeline row by routing each click through the shared
 * AspectJ click aspect before its body runs. onClick builds a join point from the static part made
 * once at class load. It then packs listener, view and join point into an InviteClickClosure and
 * hands it to AspectJFixAspect.aroundOnClick, and the closure's run calls handleInviteClick. The
 * body needs a logged-in user and a working network, or it sends the user to login or shows a
 * toast.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InviteClickListener implements View.OnClickListener {
	/**
	 * Set once in the static block; every onClick reads it to build its join point.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	final PhotoTimelineAdapter adapter;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("PhotoTimeLineAdapter.java", InviteClickListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View",
						"", "", "void"), 136);
	}

	InviteClickListener (PhotoTimelineAdapter adapter) {
		this.adapter = adapter;
	}

	// Body of onClick, run through the click aspect
	static final void handleInviteClick(InviteClickListener listener, View v, JoinPoint joinPoint) {
		PhotoTimelineAdapter adapter = listener.adapter;
		// A logged-out user goes straight to login, so neither the network check nor the event
		// runs.
		if(!adapter.fragmentController.isLogined()){
			adapter.fragmentController.jumpToLogin(adapter.context,false);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
			ToastUtils.showToast(adapter.context, R.string.network_broken);
			return;
		}
		EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
				new EventTracker.UmEventBuilder(""));
		adapter.fragmentController.getStub().jumpToInviteRelative(adapter.context);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new InviteClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The cast to the inferred T lets a checked Throwable from the aspect leave onClick unwrapped;
	 * the RuntimeException return type only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
