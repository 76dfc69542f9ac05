/*
 * Handles taps on a task's check icon. onClick wraps the tap in a join point and hands a
 * TaskClickClosure to AspectJFixAspect's around advice, and the advice decides whether handleClick
 * runs. handleClick marks an unfinished task finished, plays a scale animation, creates the finish
 * dialog, posts the completion through the tool stub and records statistics. The static join-point
 * description is built once per class and reused for every tap.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final TaskHolder holder;
    final HomeDataTaskDO task;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        // It describes onClick as a public method-execution join point taking a View and returning
        // void; onClick needs this set before the first tap.
        clickStaticPart = (factory = new Factory("TaskItem.java", TaskClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "",
                "", "void"), 55);
    }

    TaskClickListener(TaskHolder holder, HomeDataTaskDO task) {
        this.holder = holder;
        this.task = task;
    }

    static final void handleClick(TaskClickListener listener, View v, JoinPoint joinPoint) {
        HomeDataTaskDO task = listener.task;
        // Only a present task whose is_finish is not 1 is handled, so tapping a task that is
        // already finished, or null, does nothing.
        if (task != null && task.getIs_finish() != 1) {
            // It shows the checked drawable and the selected state at once, matching what
            // TaskHolder.bindTask shows for a finished task.
            v.setBackgroundResource(R.drawable.home_ic_chioce_down);
            v.setSelected(true);
            listener.task.setIs_finish(1);

            // The icon scales from 0.8 to 1.1 around its own centre (pivot 0.5, 0.5 relative to
            // itself) over 200 ms.
            ScaleAnimation animationScale = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationScale.setDuration(200);
            v.startAnimation(animationScale);

            // The dialog gets a TaskFinishListener that wraps this listener; the dialog instance
            // itself is not kept.
            new FinishTaskDialog(listener.holder.context, new TaskFinishListener(listener));

            // The completion is posted by task id through the home controller's tool stub.
            listener.holder.homeController.getToToolStub().postPregnancyTaskFinish(listener.task.getId());

            EventTracker.trackWithBuilder(listener.holder.context, new EventTracker.UmEventBuilder("").addMode(listener.holder.context).addAttribute("content", listener.task.getContent()).addAttribute("type", ""));
            EventTracker.trackEvent(listener.holder.context, "");

            // The good-habit module statistic is posted through postModuleOnce.
            PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the woven aspect, which runs handleClick
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The state array must stay in the order that TaskClickClosure.run unpacks.
            aspect.aroundOnClick(new TaskClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic rethrow: the unchecked cast lets any Throwable leave onClick unwrapped; the
     * RuntimeException return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
