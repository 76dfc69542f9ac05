/*
 * Handles the can-do module's see-more click by passing it through an around advice before doing
 * the real work. onClick builds a join point from the shared static part. It wraps the listener,
 * the view and that join point in a CanDoClickClosure and hands the closure to AspectJFixAspect.
 * When the closure runs, runOnClick loads the tool, opens the can-do home screen through the
 * module's controller and records two tracking events.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class CanDoClickListener implements View.OnClickListener {
	/**
	 * Built once in the static initializer and shared by every instance, so each click only has to
	 * create its own join point.
	 */
	private static JoinPoint.StaticPart staticPart = null;
	static {
		initStaticPart();
	}
	private static void initStaticPart() {
		Factory aspectFactory = new Factory("HomeModuleCanDo.java", CanDoClickListener.class);
		staticPart = aspectFactory.makeSJP("method-execution",
				aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 47);
	}
	
	final CanDoHomeModule module;
	
	CanDoClickListener(CanDoHomeModule module) {
		this.module = module;
	}
	
    @Override
    public void onClick(final View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			// The closure's state array order (listener, view, join point) must match the casts in
			// CanDoClickClosure.run.
			AspectJFixAspect.getInstance().aroundOnClick(new CanDoClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// the around advice may throw checked exceptions; pass them on unchecked
			throw sneakyThrow(throwable);
		}
    }

	static final void runOnClick(CanDoClickListener canDoClickListener, View v, JoinPoint joinPoint) {
		// Passes 2 as the last argument, where the module's header bind passes 1.
		YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CANDO.getToolId(), 1, 2);
		canDoClickListener.module.controller.getToToolStub().goCanDoHomeActivity(canDoClickListener.module.context, null, true, null);
     	Map<String, String> data = new HashMap<String, String>();
     	data.put("from", "");
     	data.put("mode", String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyHomeApp.getAppContext())));
     	EventTracker.trackEventMap(PregnancyHomeApp.getAppContext(), "", data);
     	EventTracker.trackWithBuilder(PregnancyHomeApp.getAppContext(),
				new EventTracker.UmEventBuilder("")
						.addAttribute("from", "首页-查看更多")
						.addMode(PregnancyHomeApp.getAppContext()));
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
