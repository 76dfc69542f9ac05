/*
 * Click listener for the loading view. Each click is routed through the AspectJFixAspect around
 * advice. The static initializer builds the join-point signature once. onClick wraps the listener,
 * view and join point in a RetryClickClosure, which calls onRetryClick if the advice proceeds.
 * Throwables are rethrown unchanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyTaskActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointSignature = null;
    final PregnancyTaskActivity activity;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory aspect = new Factory(
                "PregnancyTaskActivity.java", PregnancyTaskActivity$4.class);
        joinPointSignature = aspect.makeSJP(
                "method-execution",
                aspect.makeMethodSig("1",
                        "onClick", "",
                        "android.view.View", "", "",
                        "void"), 125);
    }

    PregnancyTaskActivity$4(PregnancyTaskActivity activity) {
        this.activity = activity;
    }

    /**
     * Reruns loadTasks against the activity's existing taskList, which is read only once in
     * onCreate.
     */
    static final void onRetryClick(PregnancyTaskActivity$4 _this, View v, JoinPoint jp) {
        _this.activity.loadTasks();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(
                    joinPointSignature, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            aspect.aroundOnClick(new RetryClickClosure(
                    new Object[]
                            {this, v, jp}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不包装地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
