/*
 * Handles taps on the right-side text that ReactActivity.setRightBtn installs, passing the view
 * and the stored callback name to onRightButtonClick. The static part describing the onClick
 * execution is made once in the static initializer. Each click wraps a new join point and this
 * listener's fields in a closure for the aspect's aroundOnClick, and advice carries out the
 * forward to the activity.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RightButtonClickListener2 implements View.OnClickListener {

    final ReactActivity activity;
    final String callbackName;
    RightButtonClickListener2(ReactActivity activity,String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ReactActivity.java", RightButtonClickListener2.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$2", "android.view.View", "v", "", "void"), 166);
    }

    static final void advice(RightButtonClickListener2 rightButtonClickListener2, View v, JoinPoint joinPoint) {
        rightButtonClickListener2.activity.onRightButtonClick(v, rightButtonClickListener2.callbackName);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ReactActivityClickAdvice2(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Rethrows any Throwable as it is, so checked ones escape onClick without being wrapped or
     * declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
