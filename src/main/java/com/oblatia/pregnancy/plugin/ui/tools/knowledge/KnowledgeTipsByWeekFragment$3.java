/*
 * Click listener for the week's tip list that sends every item click through AspectJFixAspect's
 * around advice instead of handling it directly. A static JoinPoint.StaticPart describing
 * onItemClick is built once in the class initializer. Each click boxes its arguments, builds a
 * JoinPoint, and passes the advice a closure holding this listener, the arguments and the
 * JoinPoint. onItemClickBody holds the real handling: it opens the tip detail screen, records a
 * tracking event and marks the row read, using the outer fragment's tips, controller, mode and
 * adapter.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeTipsByWeekFragment$3 implements AdapterView.OnItemClickListener {
	final KnowledgeTipsByWeekFragment outer;
	KnowledgeTipsByWeekFragment$3(final KnowledgeTipsByWeekFragment outer) {
		this.outer = outer;
	}

	/**
	 * Shared by every instance; it is built in the static initializer before any click can arrive.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory _af = new Factory("KnowledgeTipsByWeekFragment.java",
				KnowledgeTipsByWeekFragment$3.class);
		// Signature strings give the parameter types and names as colon-separated lists in
		// matching order.
		joinPoint = _af.makeSJP("method-execution", _af.makeMethodSig("1",
				"onItemClick",
				"com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeTipsByWeekFragment$3",
				"android.widget.AdapterView:android.view.View:int:long",
				"parent:view:position:id", "", "void"),123);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			// The primitive position and id are boxed with Conversions because the JoinPoint
			// arguments form an Object array.
			JoinPoint _jp = Factory.makeJP(joinPoint, this, this, new Object[] {parent,
					view,Conversions.intObject(position),Conversions.longObject(id) });
			// The closure's state array captures the listener, all four arguments and the
			// JoinPoint; the advice decides what runs.
			AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new KnowledgeTipsByWeekItemClickClosure(new Object[]
					{this,parent,view,Conversions.intObject(position),Conversions.longObject(id),_jp}).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			// Rethrows any Throwable from the advice unchanged, including checked ones that
			// onItemClick cannot declare.
			throw sneakyThrow(t);
		}
	}

	static final void onItemClickBody(KnowledgeTipsByWeekFragment$3 listener, AdapterView<?> parent, View view, int position, long id, JoinPoint _jp) {
		// 点击的是底部加载更多，不处理
		if (listener.outer.tips.size() == position) return;
		// With 10 tips held, positions 0 to 9 reach this line and position 10, the footer,
		// returned above.
		listener.outer.openTipsDetail(position);
        // The mode attribute joins the controller's role mode and the fragment's mode with a
        // hyphen.
        EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("zsk-ckts")
                .addAttribute("mode", StringUtils.concat(listener.outer.mController.getRoleMode(), "-", listener.outer.mode)));
		// The row is marked read only after the detail screen has been requested.
		listener.outer.adapter.markRead(position);
	}

	// 将受检异常原样抛出，无需声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets the compiler treat the throw as unchecked; the RuntimeException
		// return type exists only so callers can write throw.
		throw (T) thrown;
	}
}
