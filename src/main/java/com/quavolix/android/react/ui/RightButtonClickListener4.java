/*
 * Sends taps on the right-side text, as set by ReactActivity.setRightBtnOnClickListener, to the
 * activity's onRightButtonClick with the callback name held since construction. The join point
 * static part exists once per class and is filled in by the static initializer. onClick builds a
 * fresh join point from it and hands the aspect's aroundOnClick a closure carrying this listener,
 * the view and the join point, while advice performs the forward.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RightButtonClickListener4 implements View.OnClickListener {

    final ReactActivity activity;
    final String callbackName;
    RightButtonClickListener4(ReactActivity activity,String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ReactActivity.java", RightButtonClickListener4.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$4", "android.view.View", "v", "", "void"), 206);
    }

    static final void advice(RightButtonClickListener4 rightButtonClickListener4, View v, JoinPoint joinPoint) {
        rightButtonClickListener4.activity.onRightButtonClick(v, rightButtonClickListener4.callbackName);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new ReactActivityClickAdvice4(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is unchecked, so the original Throwable is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
