/*
 * Handles a click on the start button by building an AspectJ join point for the onClick execution
 * and passing the listener, view and join point to AspectJFixAspect's around-click advice inside a
 * runner object. The state change for a start click is in onClickAdvice: when the device allows
 * mock positions, it sets the activity's shared mockEnabled flag, shows the on status, swaps which
 * buttons are enabled and saves true as the hook state in preferences.
 */
package com.oblatia.framework.ui.mock;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MockLocationActivity$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, filled once by the static initializer before
     * any click can build a JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MockLocationActivity activity;

    MockLocationActivity$1(MockLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            Object[] args = {this, view, pjp};
            aspectOf.aroundOnClick(new MockStartClickRunner(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);

        }
    }


    static final void onClickAdvice(MockLocationActivity$1 listener, View view, JoinPoint pjp) {
        // Nothing changes when mock positions are not usable; in that case getUseMockPosition has
        // already called stopMockLocation.
        if (listener.activity.getUseMockPosition()) {
            MockLocationActivity.mockEnabled = true;
            listener.activity.statusText.setText("支持模拟位置，已开启模拟");
            listener.activity.startButton.setEnabled(false);
            listener.activity.stopButton.setEnabled(true);
            listener.activity.hookDataButton.setEnabled(true);
            MockLocationActivity.saveHookState(listener.activity, true);
        }
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectjFactory = new Factory("MockLocationActivity.java", MockLocationActivity$1.class);
        joinPoint = aspectjFactory.makeSJP(JoinPoint.METHOD_EXECUTION, aspectjFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.mock.MockLocationActivity$1", "android.view.View", "view", "", "void"), 155);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
