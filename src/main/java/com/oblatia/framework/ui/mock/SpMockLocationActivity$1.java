/*
 * Handles clicks on the start button of SpMockLocationActivity. onClick wraps each click in a join
 * point and gives an SpStartClickRunner to AspectJFixAspect.aroundOnClick. When that closure runs,
 * onClickAdvice turns the hook flag on, refreshes the activity's buttons and saves the typed
 * values. The static join point part is built once, when the class loads, before any click can
 * arrive.
 */
package com.oblatia.framework.ui.mock;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpMockLocationActivity$1 implements View.OnClickListener {

    // AspectJ join point describing onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SpMockLocationActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("SpMockLocationActivity.java", SpMockLocationActivity$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.SpMockLocationActivity$1", "android.view.View", "v",
                "", "void"), 106);
    }

    SpMockLocationActivity$1(SpMockLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Order matters: the flag is written first so updateButtonStates reads the new value, and then
     * saveSettings stores the fields and posts the change event.
     */
    static final void onClickAdvice(SpMockLocationActivity$1 activity, View v, JoinPoint jp) {
        MockLocationPrefs.setHookEnabled(true);
        activity.activity.updateButtonStates();

        activity.activity.saveSettings();
    }

    @Override
    public void onClick(final View v) {
        try {
            // The listener itself is recorded as both this and target, with the clicked view as
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new SpStartClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, from a method that declares none,
     * through an unchecked generic cast; the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
