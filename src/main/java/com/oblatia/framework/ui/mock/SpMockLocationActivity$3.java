/*
 * Handles clicks on the save-data button of SpMockLocationActivity. onClick wraps each click in a
 * join point and gives an SpSaveClickRunner to AspectJFixAspect.aroundOnClick. When that closure
 * runs, it saves the typed values without touching the hook flag.
 */
package com.oblatia.framework.ui.mock;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpMockLocationActivity$3 implements View.OnClickListener {

    // AspectJ join point describing onClick
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final SpMockLocationActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("SpMockLocationActivity.java", SpMockLocationActivity$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.SpMockLocationActivity$3", "android.view.View", "v",
                "", "void"), 124);
    }

    SpMockLocationActivity$3(SpMockLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves and posts the change event only; the hook flag is left as it is, and this button is
     * enabled only while the hook reads as on.
     */
    static final void onClickAdvice(SpMockLocationActivity$3 activity, View v, JoinPoint jp) {
        activity.activity.saveSettings();
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new SpSaveClickRunner(args).linkClosureAndJoinPoint(69648));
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
