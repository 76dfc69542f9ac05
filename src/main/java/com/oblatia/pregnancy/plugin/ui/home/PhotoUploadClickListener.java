/*
 * Handles taps on the upload area of a photo timeline row. Each click passes through
 * AspectJFixAspect.aroundOnClick in a PhotoUploadClickClosure, whose run calls handleUploadClick.
 * That body first tracks an event with the row's word. It then either asks a logged-out user to
 * log in or opens the upload image screen.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoUploadClickListener implements View.OnClickListener {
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
		Factory factory = new Factory("PhotoTimeLineAdapter.java", PhotoUploadClickListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View",
						"", "", "void"), 116);
	}

	PhotoUploadClickListener (PhotoTimelineAdapter adapter,HomeDataPhotoDO data) {
		this.adapter = adapter;
		this.data = data;
	}

	// Body of onClick, run through the click aspect
	static final void handleUploadClick(PhotoUploadClickListener listener, View v, JoinPoint joinPoint) {
		PhotoTimelineAdapter adapter = listener.adapter;
		// Tracking comes before the login check, so every tap is counted, logged in or not.
		EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
				new EventTracker.UmEventBuilder("")
						.addAttribute("title",
								listener.data.getWord()));
		if (!adapter.fragmentController.isLogined()) {
			// Unlike the other listeners here, a logged-out user sees a toast before the login
			// screen opens.
			ToastUtils.showToast(PregnancyHomeApp.getContext(),
					"登录后才能为宝宝上传照片哦~");
			adapter.fragmentController.jumpToLogin(adapter.context, false);

		} else {
			// Being offline blocks only when the baby serial is blank; otherwise the toast shows
			// and the upload screen still opens.
			if (!NetworkUtils.isNetworkAvailable(adapter.context) ) {
				ToastUtils.showToast(adapter.context, R.string.network_broken);
				if (StringUtils.isBlank(adapter.fragmentController.getBabySn())) {
					return;
				}
			}
			adapter.fragmentController.getStub().jumpToUploadImage(adapter.context);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new PhotoUploadClickClosure(state).linkClosureAndJoinPoint(69648));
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
