/*
 * Handles taps on the content area of a photo timeline row, holding that row's HomeDataPhotoDO so
 * the tracked event can carry its word. As with the other listeners here, onClick wraps the call
 * in a PhotoLoginClickClosure and passes it through AspectJFixAspect.aroundOnClick, which ends in
 * handleClick. The body sends logged-out users to login. Otherwise it opens the timeline homepage
 * route and switches the host to the photo tab.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoLoginClickListener implements View.OnClickListener {
	/**
	 * Set once in the static block; every onClick reads it to build its join point.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	final PhotoTimelineAdapter adapter;
	final HomeDataPhotoDO data;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("PhotoTimeLineAdapter.java", PhotoLoginClickListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View",
						"", "", "void"), 94);
	}

	PhotoLoginClickListener (PhotoTimelineAdapter adapter,HomeDataPhotoDO data) {
		this.adapter = adapter;
		this.data = data;
	}

	// Body of onClick, run through the click aspect
	static final void handleClick(PhotoLoginClickListener listener, View v, JoinPoint joinPoint) {
		PhotoTimelineAdapter adapter = listener.adapter;
		if(!adapter.fragmentController.isLogined()){
			adapter.fragmentController.jumpToLogin(adapter.context,false);
			return;
		}
		// The network is needed only when the controller holds no baby photos; with, say, 3 photos
		// already loaded the click goes ahead offline.
		if(adapter.fragmentController.getBabyPhotoSize()==0 && !NetworkUtils.isNetworkAvailable(adapter.context)){
			ToastUtils.showToast(adapter.context, R.string.network_broken);
			return;
		}


		// The route and tab switch come before tracking, so the event is recorded only for clicks
		// that pass both checks.
		UiInterpreter.getInstance().open("oblatia:///timeline/homepage");
		adapter.fragmentController.getStub().toPhotoTabAndSetselfBaby();
		EventTracker
				.trackWithBuilder(
						PregnancyHomeApp.getContext(),
						new EventTracker.UmEventBuilder("home-xc")
								.addAttribute("title",
										listener.data.getWord())
								.addAttribute(
										"type", ""));
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new PhotoLoginClickClosure(state).linkClosureAndJoinPoint(69648));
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
