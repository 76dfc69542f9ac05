/*
 * Click handler for the close icon on the category filter strip. onClick goes through
 * AspectJFixAspect.aroundOnClick with a closure, and handleCloseClick drops the active filter and
 * reloads the category list without it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchActivity$2 implements View.OnClickListener {
    final CanEatOrDoSearchActivity activity;

    CanEatOrDoSearchActivity$2(CanEatOrDoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new SearchActivityClosure2(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleCloseClick(CanEatOrDoSearchActivity$2 listener, View v, JoinPoint joinPoint) {
        // Zero is the no-filter value for both codes.
        listener.activity.matters = 0;
        listener.activity.crowd = 0;
        // With both codes at zero, refreshTopLayout takes its hide branch. The search that follows
        // passes a null keyword with mustFresh true, which skips the empty-keyword check and
        // reloads with crowd and matters at zero.
        listener.activity.refreshTopLayout();
        // 不需要提示（"请输入搜索内容"）
        listener.activity.search(null, true, listener.activity.crowd, listener.activity.matters);
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 370);
    }

    static {
        initJoinPoints();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
