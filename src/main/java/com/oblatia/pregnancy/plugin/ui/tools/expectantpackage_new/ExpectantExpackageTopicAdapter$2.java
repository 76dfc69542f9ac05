/*
 * Opens a topic publisher's dynamic page when their area is tapped, passing the topic's user id to
 * DilutionsRouter under "userID". onClick does not navigate by itself. It builds an AspectJ join
 * point from clickPoint, packs this listener, the view and that join point into an
 * OnItemClickClosure, and passes it to AspectJFixAspect.aroundOnClick. The navigation itself lives
 * in onClickAction. Any throwable raised on that path leaves onClick unchanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.pregnancy.data.ExpectantExpackageTopicDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantExpackageTopicAdapter$2 implements View.OnClickListener {
	final ExpectantExpackageTopicAdapter adapter;
	
	/**
	 * The topic bound to the row when this listener was made; its user id is read only when the
	 * click runs.
	 */
	final ExpectantExpackageTopicDO topic;
	
	ExpectantExpackageTopicAdapter$2(final ExpectantExpackageTopicAdapter adapter,
			final ExpectantExpackageTopicDO eetdo) {
		this.adapter = adapter;
		this.topic = eetdo;
	}
	
	static final void onClickAction(final ExpectantExpackageTopicAdapter$2 outer, final View paramView,
			final JoinPoint paramJoinPoint) {
		Map params = new HashMap<>();
		params.put("userID", outer.topic.getUser_id());
		DilutionsRouter.getInstance().openPage("quavolix.linggan", "/user/dynamic", params);
	}
	
	private static void ajc$preClinit() {
		Factory factory = new Factory("ExpectantExpackageTopicAdapter.java",
				ExpectantExpackageTopicAdapter$2.class);
		// Describes the public void onClick(View) method as a method-execution join point; the
		// static initializer fills clickPoint before any instance exists, so onClick never sees it
		// unset.
		clickPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "",
						"android.view.View", "", "", "void"),
				144);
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
			// The closure carries the three values onClickAction takes, in the same order as its
			// parameters.
			executor.aroundOnClick(new OnItemClickClosure(args).linkClosureAndJoinPoint(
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
