/*
 * Click listener on the loading view that routes each click through AspectJFixAspect's around
 * advice, passing a closure that holds this listener, the View and a JoinPoint built from a static
 * descriptor. onClickBody holds the handling, which asks the outer fragment to refresh its tips.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeTipsByWeekFragment$4 implements View.OnClickListener {
	final KnowledgeTipsByWeekFragment outer;
	KnowledgeTipsByWeekFragment$4(final KnowledgeTipsByWeekFragment outer) {
		this.outer = outer;
	}
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoints();
	}

	/**
	 * Runs once from the static initializer, so joinPoint is set before the first click.
	 */
	private static void initJoinPoints() {
		Factory _af = new Factory("KnowledgeTipsByWeekFragment.java",
				KnowledgeTipsByWeekFragment$4.class);
		joinPoint = _af.makeSJP("method-execution", _af.makeMethodSig("1",
				"onClick",
				"com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekFragment$4",
				"android.view.View",
				"v", "", "void"),135);
	}

	@Override
	public void onClick(View v) {
		try {
			// The single View argument is passed directly as the JoinPoint argument.
			JoinPoint _jp = Factory.makeJP(joinPoint,this,this,v);
			// The closure state array holds the listener, the View and the JoinPoint, in that
			// order.
			AspectJFixAspect.getInstance().aroundOnClick(new KnowledgeTipsByWeekClickClosure(new Object[]{this,v,_jp}).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static final void onClickBody(KnowledgeTipsByWeekFragment$4 listener, View v, JoinPoint _jp) {
		// A click on the loading view, such as after a no-network or no-data state, restarts
		// loading from page 1.
		listener.outer.refresh();
	}

	// 将受检异常原样抛出，无需声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
