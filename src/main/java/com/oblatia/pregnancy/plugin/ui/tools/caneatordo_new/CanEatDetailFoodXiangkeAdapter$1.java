/*
 * Handles a click on a restriction row's name view by routing it through an AspectJ around-advice
 * before the adapter's listener is told which restriction was tapped. A static join-point
 * description is built once when the class loads. Each click wraps this listener, the view and a
 * new join point into a closure for the aspect. Anything the aspect throws is rethrown unchanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import android.view.View;

import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for a name view. Each click goes through AspectJFixAspect.aroundClick before the
 * item listener runs.
 */
class CanEatDetailFoodXiangkeAdapter$1 implements View.OnClickListener {
    /**
     * Shared by every instance and set in the static block, so it is ready before any onClick can
     * run.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CanEatDetailFoodXiangkeAdapter adapter;
    final CanEatDetailRestrictionDO restriction;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatDetailFoodXiangkeAdapter.java", CanEatDetailFoodXiangkeAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailFoodXiangkeAdapter$1", "android.view.View", "v", "", "void"), 69);
    }

    CanEatDetailFoodXiangkeAdapter$1(CanEatDetailFoodXiangkeAdapter adapter1, CanEatDetailRestrictionDO cedrdo) {
        adapter = adapter1;
        restriction = cedrdo;
    }

    /**
     * Does nothing when the adapter has no listener; the adapter's field is read at click time, so
     * a listener assigned later is the one called.
     */
    static final void onClickBody(CanEatDetailFoodXiangkeAdapter$1 __this, View view, JoinPoint proceedingJoinPoint) {
        if (__this.adapter.itemClickListener != null) {
            __this.adapter.itemClickListener.onItemClick(__this.restriction);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint proceedingJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // The listener body is not called directly here; the aspect receives a closure holding
            // this listener, the view and the join point.
            AspectJFixAspect.aspectOf().aroundOnClick(new CanEatClickClosure(new Object[]{this, view, proceedingJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不经包装地抛出切面中产生的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause on
        // onClick; the RuntimeException return type only lets callers write throw, and no value is
        // ever returned.
        throw (T) thrown;
    }
}
