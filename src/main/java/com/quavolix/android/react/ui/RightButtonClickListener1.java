/*
 * Forwards a tap on the title bar's right icon, set up by ReactActivity.setRightBtn, to the
 * activity together with the callback name captured at construction. onClick creates a join point
 * from the static part built once when the class loads. It gives the aspect's aroundOnClick a
 * closure over this listener, the view and the join point, and advice is where the forward to
 * onRightButtonClick happens.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RightButtonClickListener1 implements View.OnClickListener {

    final ReactActivity activity;
    final String callbackName;

    RightButtonClickListener1(ReactActivity activity,String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ReactActivity.java", RightButtonClickListener1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$1", "android.view.View", "v", "", "void"), 160);
    }

    /**
     * activity and callbackName are final, so every tap reports the name given when the listener
     * was made.
     */
    static final void advice(RightButtonClickListener1 rightButtonClickListener1, View v, JoinPoint joinPoint) {
        rightButtonClickListener1.activity.onRightButtonClick(v, rightButtonClickListener1.callbackName);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ReactActivityClickAdvice1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
