/*
 * Handles clicks on the stop button of SpMockLocationActivity. onClick wraps each click in a join
 * point and gives an SpStopClickRunner to AspectJFixAspect.aroundOnClick. When that closure runs,
 * onClickAdvice turns the hook flag off and refreshes the activity's buttons. It leaves the saved
 * location values as they are.
 */
package com.oblatia.framework.ui.mock;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpMockLocationActivity$2 implements View.OnClickListener {

    // AspectJ join point describing onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SpMockLocationActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("SpMockLocationActivity.java", SpMockLocationActivity$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.SpMockLocationActivity$2", "android.view.View", "v",
                "", "void"), 117);
    }

    SpMockLocationActivity$2(SpMockLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * The flag is written before updateButtonStates runs, so the buttons reflect the new off
     * state; no event is posted here.
     */
    static final void onClickAdvice(SpMockLocationActivity$2 activity, View v, JoinPoint jp) {
        MockLocationPrefs.setHookEnabled(false);
        activity.activity.updateButtonStates();
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new SpStopClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets checked exceptions thrown through the aspect escape onClick unchanged, without
     * wrapping, through an unchecked generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
