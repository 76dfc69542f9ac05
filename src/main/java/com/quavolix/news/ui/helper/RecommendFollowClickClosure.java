package com.quavolix.news.ui.helper;

import android.view.View;

import com.lorrodex.loader.helper.listener.OnReloadListener;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Reload click for RecommendFollowLoadStateHelper, routed through the AspectJ around advice.
 */
class RecommendFollowClickClosure implements android.view.View.OnClickListener {
	final RecommendFollowLoadStateHelper helper;
	final OnReloadListener callback;

	RecommendFollowClickClosure(RecommendFollowLoadStateHelper helper2, OnReloadListener callback2) {
		this.helper = helper2;
		this.callback = callback2;
	}

	static final void performClick(RecommendFollowClickClosure closure, View v, JoinPoint jp) {
		// Reload fires only from these two statuses; taps while loading or hidden do nothing.
		if (closure.helper.loadingView.getStatus() == 30300001 || closure.helper.loadingView.getStatus() == 20200001) {
			closure.callback.onReload();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(ajc$initialiseJPS, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.getInstance();
			Object[] args = { this, v, jp };
			// performClick runs only if the advice proceeds with this closure.
			aspect.aroundOnClick(new LoadStateClickJoinPoint(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// 将受检异常原样抛出
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart ajc$initialiseJPS = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory aspectFactory = new Factory("RecommendFollowLoadStateHelper.java", RecommendFollowClickClosure.class);
		ajc$initialiseJPS = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.helper.RecommendFollowLoadStateHelper$1", "android.view.View", "v", "", "void"), 47);
	}

}
