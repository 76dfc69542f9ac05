/*
 * Handles the education card module's see-more click, first passing it through around advice from
 * AspectJFixAspect inside an EducationCardClickClosure. The real work in runOnClick takes one of
 * two routes. It either switches the main tab to the assistant page, or opens
 * EducationAssistantActivity, records a module view and loads a tool chosen by role mode.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationCardClickListener implements View.OnClickListener {
	/**
	 * Shared across instances and set once in the static block; each click pairs it with its own
	 * view in a fresh join point.
	 */
	private static JoinPoint.StaticPart staticPart = null;
	static {
		initStaticPart();
	}
	private static void initStaticPart() {
		Factory aspectFactory = new Factory("HomeModuleEducationCard.java", EducationCardClickListener.class);
		staticPart = aspectFactory.makeSJP("method-execution",
				aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 112);
	}
	
	final EducationCardHomeModule module;
	
	EducationCardClickListener(EducationCardHomeModule module) {
		this.module = module;
	}
	
    @Override
    public void onClick(final View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			// The state order here must match the casts in EducationCardClickClosure.run.
			AspectJFixAspect.getInstance().aroundOnClick(new EducationCardClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// the around advice may throw checked exceptions; pass them on unchecked
			throw sneakyThrow(throwable);
		}
    }

	static final void runOnClick(EducationCardClickListener educationCardClickListener, View v, JoinPoint joinPoint) {
		// The tab switch needs both the edu-card and assistant switches on and role mode 3. If
		// either check fails, for example with role mode 1, the activity path runs instead.
		if (PlayerSwitches.isSwitchOn(PlayerSwitches.SWITCH_EDU_CARD, PlayerSwitches.SWITCH_ASSISTANT)
				&&3 == educationCardClickListener.module.controller.getRoleMode()){
			ProtocolInterpreter.getDefault()
			.create(YbbPregnancyHome2PregnancyStub.class)
			.switchMainTab(educationCardClickListener.module.context, "/edu_assistant");
		}else {
			EducationAssistantActivity.enterActivity(educationCardClickListener.module.context);
			PregnancyHomeStatisticsController.getInstance()
					.showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
			// Role mode 3 only reaches this branch when a switch is off; every other mode loads
			// the TAIJIAO tool.
			if (educationCardClickListener.module.controller.getRoleMode() == 3) {
				YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ZAOJIAO.getToolId(), 1, 2);

			} else {
				YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.TAIJIAO.getToolId(), 1, 2);

			}
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
