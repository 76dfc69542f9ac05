/*
 * Handles a tap on a home task's check icon. It marks the task finished on its data object, swaps
 * the icon to the checked drawable with a short pop animation, builds the finish dialog, posts the
 * finish through the tool stub and reports statistics. As with other home items, onClick wraps the
 * work in a TaskClickClosure for AspectJFixAspect.aroundOnClick. The join point's static part is
 * built when the class loads.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyTaskFinishDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskItem$1 implements View.OnClickListener {

    final /* synthetic */ TaskItem item;


    /**
     * The task bound when this listener was made. Its finish flag is changed in place, so a later
     * bind of the same object shows it as done.
     */
    final /* synthetic */ HomeDataTaskDO task;

    TaskItem$1(TaskItem taskItem, HomeDataTaskDO pregnancyHomeTaskDO) {
        this.item = taskItem;
        this.task = pregnancyHomeTaskDO;
    }

    // 构造连接点并交给切面执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, v);
            TaskClickClosure clickClosure = new TaskClickClosure(new Object[]{this, v, joinPoint});
            AspectJFixAspect.getInstance().aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect leave onClick unchanged. Checked exceptions are not
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final /* synthetic */ void handleClick(TaskItem$1 listener, View v, JoinPoint joinPoint) {
        // Runs only for a task not yet finished. Once is_finish is 1, further taps do nothing, so
        // the finish is posted and reported at most once per data object.
        if (listener.task != null && listener.task.getIs_finish() != 1) {
            v.setBackgroundResource(R.drawable.home_ic_chioce_down);
            v.setSelected(true);
            listener.task.setIs_finish(1);
            // Scales from 80% to 110% around the icon's center over 200 ms, a brief pop as the
            // check appears.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f,
                    1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            v.startAnimation(scaleAnimation);
            // Passes a TaskItem$1$1 holding this listener as the dialog's after-show action.
            new PregnancyTaskFinishDialog(listener.item.context, new TaskItem$1$1(listener));
            // Tells the tool side about the finish by task id, after the local data has already
            // been marked finished.
            listener.item.fragmentController.getToToolStub().postPregnancyTaskFinish(listener.task.getId());
            StatisticsManager.report(listener.item.context, new StatisticsManager.StatisticsEvent("").withContext(listener.item.context).addParam("content", listener.task.getContent()).addParam("type", ""));
            StatisticsManager.onEvent(listener.item.context, "");
            PregnancyHomeStatisticsController.getInstance().reportTaskFinish(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
        }
    }

    // aspectj 切点
    private static /* synthetic */ JoinPoint.StaticPart joinPointStatic = null;

    static {
        // Runs once per class load, so joinPointStatic is set before onClick first uses it.
        initJoinPoints();
    }

    /**
     * 构建切点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TaskItem.java", TaskItem$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 55);
    }

    // 重新抛出原异常而不声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the unchecked cast lets the original throwable escape unchanged. The
        // return type only allows "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
