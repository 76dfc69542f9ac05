/*
 * Reports a tap on the right icon to ReactActivity.onRightButtonClick once
 * setRightBtnOnClickListener has swapped the handlers, keeping the icon and text. On each click,
 * onClick makes a join point from the class-wide static part set up at class load. It passes the
 * aspect's aroundOnClick a closure over this listener, the view and that join point, and advice
 * does the forwarding with the captured callback name.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RightButtonClickListener3 implements View.OnClickListener {
    final ReactActivity activity;
    final String callbackName;
    RightButtonClickListener3(ReactActivity activity,String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ReactActivity.java", RightButtonClickListener3.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$3", "android.view.View", "v", "", "void"), 200);
    }

    /**
     * A null callbackName is passed on as it is; this class does not check it.
     */
    static final void advice(RightButtonClickListener3 rightButtonClickListener3, View v, JoinPoint joinPoint) {
        rightButtonClickListener3.activity.onRightButtonClick(v, rightButtonClickListener3.callbackName);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ReactActivityClickAdvice3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
