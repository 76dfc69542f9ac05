/*
 * Handles a click on the antenatal care module's title bean, which is where the helper passes this
 * listener. onClick wraps its own execution in an AspectJ join point and hands a closure holding
 * the listener, view and join point to AspectJFixAspect.aroundOnClick.
 * handleAntenatalAssistantClick holds the click work. It passes the helper's controller, the
 * clicked view's context and the helper's whole antenatal care list to
 * AntenatalCareModuleHelper.goAntenatalCare. It then posts the prenatal-assistant click statistic
 * and loads the antenatal care tool.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist;

import android.view.View;

import com.oblatia.pregnancy.ybbhome.ui.home.module.AntenatalCareModuleHelper;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareMoreClickListener implements View.OnClickListener {
    final HomeModuleSplitItemsHelper helper;

    AntenatalCareMoreClickListener(HomeModuleSplitItemsHelper helper) {
        this.helper = helper;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeModuleSplitItemsHelper.java", AntenatalCareMoreClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 433);
    }

    @Override
    public void onClick(View view) {
        /****AOP start****/
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
        aspectExecutor.aroundOnClick(new OnItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        /****AOP end****/
    }

    static final void handleAntenatalAssistantClick(AntenatalCareMoreClickListener click, View v0, JoinPoint joinPoint) {
        // Unlike the item listener, there is no size check here: the whole list is handed on, and
        // the context comes from the clicked view rather than from the helper.
        AntenatalCareModuleHelper.goAntenatalCare(click.helper.fragmentController, v0.getContext(), click.helper.antenatalCareList);

        PregnancyHomeStatisticsController.getInstance().postModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ANTENATAL_CARE.getToolId(), 1, 2);
    }
}
