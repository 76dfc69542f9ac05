/*
 * Click listener for the loading view. It sends each click through AspectJFixAspect.aroundOnClick
 * as a closure over this listener, the view and a join point. handleClick then retries the load
 * unless a load is already running.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MotherClassRoomActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final MotherClassRoomActivity activity;

    MotherClassRoomActivity$1(MotherClassRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = null;

        try {
            clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, view, clickJoinPoint};
            aspect.aroundOnClick((new MotherClassRoomActivity1ClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        // The static join-point part is built once, when the class loads, so it already exists
        // when onClick first runs.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MotherClassRoomActivity.java", MotherClassRoomActivity$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 82);
    }

    static final void handleClick(MotherClassRoomActivity$1 listener, View view, JoinPoint clickJoinPoint) {
        // ignore clicks while a load is already running
        if (listener.activity.loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }

        listener.activity.loadData();
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping, by way of the unchecked cast
     * to T; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
