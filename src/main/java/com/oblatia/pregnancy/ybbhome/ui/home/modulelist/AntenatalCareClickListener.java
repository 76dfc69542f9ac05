/*
 * Handles a click on an antenatal care item in the home module list. onClick builds an AspectJ
 * join point for its own execution from the static part made once in the static initializer. It
 * then hands a closure holding the listener, the view and that join point to
 * AspectJFixAspect.aroundOnClick. handleAntenatalClick holds the click work and reads the
 * antenatal care list that the shared helper last stored.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist;

import android.view.View;

import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareClickListener implements View.OnClickListener {
    final HomeModuleSplitItemsHelper helper;

    AntenatalCareClickListener(HomeModuleSplitItemsHelper helper) {
        this.helper = helper;
    }

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeModuleSplitItemsHelper.java", AntenatalCareClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 186);
    }

    @Override
    public void onClick(View v) {
        /****AOP start****/
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
        aspectExecutor.aroundOnClick(new AntenatalCareClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        /****AOP end****/
    }

    static final void handleAntenatalClick(AntenatalCareClickListener click, View v0, JoinPoint joinPoint) {
        // The detail screen opens only when the helper holds at least one entry, and always for
        // the first entry's time. The statistic and the tool load below run even when the list is
        // empty.
        if (click.helper.antenatalCareList.size() > 0) {
            HomeAntenataCareDO item = click.helper.antenatalCareList.get(0);
            click.helper.fragmentController.getToToolStub().goAntenatalCareDetailActivity(click.helper.context, item.getTime(), null);
        }

        PregnancyHomeStatisticsController.getInstance().postModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ANTENATAL_CARE.getToolId(), 1, 2);
    }
}
