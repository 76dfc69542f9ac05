package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the close button, routed through the same AspectJ around advice as the edit
 * bar.
 */
class CloseClickClosure implements android.view.View.OnClickListener {
	final NewsVideoDetailSubReviewHelper helper;

	CloseClickClosure(NewsVideoDetailSubReviewHelper helper2) {
		this.helper = helper2;
	}

	/**
	 * Collapsing the sheet also unregisters the helper from EventBus through the sheet callback.
	 */
	static final void performClick(CloseClickClosure closure, View v, JoinPoint jp) {
		closure.helper.hideSheet();
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(ajc$initialiseJPS, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.getInstance();
			Object[] args = { this, v, jp };
			// performClick runs only if the advice proceeds with this closure.
			aspect.aroundOnClick(new CloseClickJoinPoint(args).linkClosureAndJoinPoint(69648));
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
		Factory aspectFactory = new Factory("NewsVideoDetailSubReviewHelper.java", CloseClickClosure.class);
		ajc$initialiseJPS = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.helper.NewsVideoDetailSubReviewHelper$2", "android.view.View", "v", "", "void"), 89);
	}

}
