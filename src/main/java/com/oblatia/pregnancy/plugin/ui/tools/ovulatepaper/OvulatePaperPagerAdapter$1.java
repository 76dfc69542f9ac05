/*
 * Click listener for btn_notice on an empty page: onClick routes the click through
 * AspectJFixAspect's around advice, and only when that advice proceeds does onClickBody log an
 * event and ask the adapter's controller to jump to the reminder screen.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OvulatePaperPagerAdapter$1 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final OvulatePaperPagerAdapter adapter;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("OvulatePaperAdapter.java", OvulatePaperPagerAdapter$1.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 127);
	}

	OvulatePaperPagerAdapter$1(OvulatePaperPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	static final void onClickBody(OvulatePaperPagerAdapter$1 listener, View view, JoinPoint joinPoint) {
		EventTracker.trackEvent(listener.adapter.activity, "");
		listener.adapter.controller.jumpToReminder(listener.adapter.activity, false);
	}

	@Override
	public void onClick(View view){
		// the click body runs through the aspect's around advice
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			// PaperNoticeClickClosure reads these back by index, so the order must stay listener,
			// view, join point.
			Object[] state = {this, view, joinPoint};
			aspect.aroundOnClick(new PaperNoticeClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
