/*
 * Click listener for the detail screen's title-bar right button that opens the share dialog
 * through the activity's controller. onClick wraps the call in a JoinPoint and a
 * DetailSecondClickClosure passed to AspectJFixAspect.aroundOnClick, and onClickBody performs the
 * action.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatDetailActivity$3 implements View.OnClickListener {
    final CanEatDetailActivity activity;

    CanEatDetailActivity$3(CanEatDetailActivity canEatDetailActivity) {
        this.activity = canEatDetailActivity;
    }

    static final void onClickBody( CanEatDetailActivity$3 listener, View view, JoinPoint joinPoint){
        // Reads title, detail and shareInfo from the activity at click time, so it shares whatever
        // detail was loaded last.
        listener.activity.controller.showShareDialog(listener.activity, listener.activity.title, listener.activity.detail, listener.activity.shareInfo);
    }

    static {
        // Sets joinPoint when the class loads, before the first click.
        initJoinPoint();
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("CanEatDetailActivity.java", CanEatDetailActivity$3.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 215);
    }

    @Override
    public void onClick(View view){
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint,this,this,view);
            AspectJFixAspect.getInstance().aroundOnClick(new DetailSecondClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the advice are thrown on unchanged, including checked ones, because
            // rethrow casts through a type parameter.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
