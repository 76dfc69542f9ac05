/*
 * Click handler for the link area of a habit row. onClick builds a join point and passes the click
 * through the around advice of AspectJFixAspect. That advice's closure then calls
 * performLinkClick, which hands the habit to the fragment controller.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 好习惯条目的点击事件
 */
class HabitLinkClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, shared by every instance, and needed before any
     * onClick runs.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final HomeDataHabitDO habit;
    final GoodHabitAdapter adapter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GoodHabitAdapter.java", HabitLinkClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 102);
    }

    HabitLinkClickListener(GoodHabitAdapter adapter, HomeDataHabitDO habit) {
        this.adapter = adapter;
        this.habit = habit;
    }

    /**
     * Reached only through HabitLinkAspectRunnable, and the view and join point are not used here.
     */
    static final void performLinkClick(HabitLinkClickListener listener, View view, JoinPoint joinPoint) {
        listener.adapter.fragmentController.handleHabitLink(listener.habit);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new HabitLinkAspectRunnable(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any throwable on unchanged, checked or not, so onClick does not need
            // to declare or wrap it.
            throw rethrow(throwable);
        }
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
