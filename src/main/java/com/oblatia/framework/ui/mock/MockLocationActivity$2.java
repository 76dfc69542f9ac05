package com.oblatia.framework.ui.mock;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MockLocationActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MockLocationActivity activity;

    MockLocationActivity$2(MockLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            Object[] args = {this, view, pjp};
            aspectOf.aroundOnClick(new MockStopClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Unlike the start advice, this one has no precondition: it runs even when mock positions are
     * unsupported, and stopMockLocation skips provider removal when no providers are registered.
     */
    static final void onClickAdvice(MockLocationActivity$2 listener, View view, JoinPoint pjp) {
        MockLocationActivity.mockEnabled = false;
        MockLocationActivity.stopMockLocation();
        listener.activity.statusText.setText("支持模拟位置，已关闭模拟");
        listener.activity.startButton.setEnabled(true);
        listener.activity.stopButton.setEnabled(false);
        listener.activity.hookDataButton.setEnabled(false);
        MockLocationActivity.saveHookState(listener.activity, false);
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectjFactory = new Factory("MockLocationActivity.java", MockLocationActivity$2.class);
        joinPoint = aspectjFactory.makeSJP(JoinPoint.METHOD_EXECUTION, aspectjFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.MockLocationActivity$2", "android.view.View", "view", "", "void"), 168);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
