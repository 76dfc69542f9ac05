/*
 * Click listener that calls onSingleClick only after a set number of clicks fall within 500 ms.
 * Each onClick builds a join point and a ClickClosure that carries the listener, the view and the
 * join point. It hands that closure to AspectJFixAspect.aroundOnClick. The counting itself is done
 * in filterDoubleClick, which runs when the closure runs.
 */
package com.oblatia.monitor.util;

import android.os.SystemClock;
import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class MutipleClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Sliding window of the most recent click times in uptime milliseconds, oldest first. It
     * starts as all zeros, and its length is the required click count.
     */
    private long[] clickTimes;

    //连续点击的间隔时长,500ms内点满设定次数触发
    private static final int mMutipleClickDuration = 500;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MutipleClickListener.java", MutipleClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.util.MutipleClickListener", "android.view.View", "view", "",
                        "void"), 19);
    }

    /**
     * multipleCount must be at least 1, because the filter writes the last slot. A count of 1
     * makes every click pass.
     */
    public MutipleClickListener(int multipleCount) {
        clickTimes = new long[multipleCount];
    }

    static final void filterDoubleClick(MutipleClickListener listener, View view, JoinPoint joinPoint) {
        long[] clickTimes = listener.clickTimes;
        // Shifting left drops the oldest time, and the new time goes in the last slot. With a
        // count of 3 and clicks at 1000, 1200 and 1400 ms, the window is [1000, 1200, 1400]. Since
        // 1000 >= 900, the callback fires. The window is not cleared, so a click at 1500 gives
        // [1200, 1400, 1500] and fires again.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (clickTimes[clickTimes.length - 1] - mMutipleClickDuration)) {
            listener.onSingleClick(view);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件先交给切面处理，再由 filterDoubleClick 执行
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the casts in ClickClosure.run.
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public abstract void onSingleClick(View view);

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws any Throwable unchanged, including checked ones. The return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
