package com.oblatia.framework.ui.mock;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MockLocationActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MockLocationActivity activity;

    MockLocationActivity$4(MockLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            Object[] args = {this, view, pjp};
            aspectOf.aroundOnClick(new MockExtraClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);

        }
    }

    static final void onClickAdvice(MockLocationActivity$4 listener, View view, JoinPoint pjp) {
        listener.activity.openDevelopmentSettings();
    }

    static {
        initJoinPoint();
    }

    /**
     * Runs once from the static initializer, so the static join point part exists before the first
     * click builds a JoinPoint from it.
     */
    private static void initJoinPoint() {
        Factory aspectjFactory = new Factory("MockLocationActivity.java", MockLocationActivity$4.class);
        joinPoint = aspectjFactory.makeSJP(JoinPoint.METHOD_EXECUTION, aspectjFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.MockLocationActivity$4", "android.view.View", "v", "", "void"), 208);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
