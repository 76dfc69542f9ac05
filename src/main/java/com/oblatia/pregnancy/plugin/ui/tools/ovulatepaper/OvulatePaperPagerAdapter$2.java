/*
 * Click listener for btn_help on an empty page: onClick wraps the click in a JoinPoint and passes
 * a PaperHelpClickClosure to AspectJFixAspect's around advice; when that advice proceeds,
 * onClickBody logs an event and opens the ovulation paper help screen through
 * PregnancyToolDock.instance.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OvulatePaperPagerAdapter$2 implements View.OnClickListener {
	/**
	 * Filled by the static initializer before any instance exists, so onClick never sees it null.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final OvulatePaperPagerAdapter adapter;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("OvulatePaperAdapter.java", OvulatePaperPagerAdapter$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 135);
	}

	OvulatePaperPagerAdapter$2(OvulatePaperPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	static final void onClickBody(OvulatePaperPagerAdapter$2 listener, View view, JoinPoint joinPoint) {
		EventTracker.trackEvent(listener.adapter.activity, "");
		PregnancyToolDock.instance.startOvulatePaperHelpActivity(listener.adapter.activity, 0);
	}

	@Override
	public void onClick(View view){
		// the click body runs through the aspect's around advice
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			// PaperHelpClickClosure.run reads these back by index: listener 0, view 1, join point
			// 2.
			Object[] state = {this, view, joinPoint};
			aspect.aroundOnClick(new PaperHelpClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
