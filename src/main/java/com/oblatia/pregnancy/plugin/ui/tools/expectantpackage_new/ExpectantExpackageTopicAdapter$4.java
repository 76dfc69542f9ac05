/*
 * Handles a tap on a whole topic row. It records a statistics event with the adapter's context,
 * then opens the topic's redirect URL through DilutionsRouter.openUri. onClick builds a join point
 * from clickPoint and packs this listener, the view and that join point into an
 * OnTopicClickClosure. It passes the closure to AspectJFixAspect.aroundOnClick, with onClickAction
 * doing the work.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.ExpectantExpackageTopicDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantExpackageTopicAdapter$4 implements View.OnClickListener {
	final ExpectantExpackageTopicAdapter adapter;
	
	/**
	 * The topic this row showed when bound; each bind installs a new listener, so a recycled row
	 * opens the topic it shows now.
	 */
	final ExpectantExpackageTopicDO topic;
	
	ExpectantExpackageTopicAdapter$4(final ExpectantExpackageTopicAdapter adapter,
			final ExpectantExpackageTopicDO eetdo) {
		this.adapter = adapter;
		this.topic = eetdo;
	}
	
	static final void onClickAction(final ExpectantExpackageTopicAdapter$4 outer, final View paramView,
			final JoinPoint paramJoinPoint) {
		StatisticsManager.onEvent(outer.adapter.context, "");
		// The URL is read from the topic at tap time, not copied when the listener is built.
		DilutionsRouter.getInstance().openUri(outer.topic.getRedirect_url());
	}
	
	private static void ajc$preClinit() {
		Factory factory = new Factory("ExpectantExpackageTopicAdapter.java",
				ExpectantExpackageTopicAdapter$4.class);
		// Prepares the onClick static part once per class load; onClick depends on it being set.
		clickPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "",
						"android.view.View", "", "", "void"),
				187);
	}
	
	static {
		ajc$preClinit();
	}
	
	@Override
	public void onClick(View paramView) {
		try {
			JoinPoint localJoinPoint = Factory.makeJP(clickPoint, this, this,
					paramView);
			AspectJFixAspect executor = AspectJFixAspect.getInstance();
			Object[] args = { this, paramView, localJoinPoint };
			executor.aroundOnClick(new OnTopicClickClosure(args).linkClosureAndJoinPoint(
					69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	// Rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private static JoinPoint.StaticPart clickPoint;
}
