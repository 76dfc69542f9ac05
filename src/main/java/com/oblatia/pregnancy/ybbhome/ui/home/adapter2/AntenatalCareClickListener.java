/*
 * Handles clicks on the antenatal-care rows that SplitItemsHelper binds through
 * AntenatalCareViewHolder. Each click is routed through AspectJFixAspect.aroundOnClick, using a
 * join point built from the static JoinPoint.StaticPart that the class initializer sets up once.
 * onClickAdvice reads the helper's shared antenatalCares list and opens the detail screen for its
 * first entry through the controller's tool stub. It then records the prenatal-assistant module
 * statistic and loads the antenatal-care tool.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import android.view.View;

import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AntenatalCareClickListener implements View.OnClickListener {
    final SplitItemsHelper outer;

    AntenatalCareClickListener(SplitItemsHelper outer) {
        this.outer = outer;
    }


    /**
     * 点击逻辑经由切面执行，实际处理在onClickAdvice中
     */
    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = null;
        Throwable error = null;
        try {
            clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            ModuleClickClosure closure = new ModuleClickClosure(new Object[]{this, view, clickJoinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            error = thrown;
            throw rethrow(error);
        }
    }
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
    private static void initJoinPoints(){
        Factory factory = new Factory("HomeModuleSplitItemsHelper.java", AntenatalCareClickListener.class);
        joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 186);
    }
    static final void onClickAdvice(AntenatalCareClickListener listener, View view, JoinPoint point) {
        // An empty list skips only the detail screen; the statistic and the tool load below still
        // run.
        if (listener.outer.antenatalCares.size() > 0) {
            HomeAntenataCareDO care = (HomeAntenataCareDO) listener.outer.antenatalCares.get(0);
            listener.outer.controller.getToToolStub().goAntenatalCareDetailActivity(listener.outer.context, care.getTime(), null);
        }

        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ANTENATAL_CARE.getToolId(), 1, 2);
    }

    /**
     * 不经包装地重新抛出任意异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw rethrow(...), so Java's
        // checked-exception rules accept onClick without a throws clause.
        throw (T) thrown;
    }

}
