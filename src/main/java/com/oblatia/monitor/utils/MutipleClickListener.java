/*
 * Click listener that calls onMultiClick once a set number of clicks land within a 500 ms window.
 * The window is judged from a sliding array of uptime timestamps. Each onClick builds a join point
 * and hands a closure to AspectJFixAspect.aroundOnClick, while checkDoubleClick holds the window
 * logic.
 */
package com.oblatia.monitor.utils;

import android.os.SystemClock;
import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class MutipleClickListener
        implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * There is one slot per click counted: slot 0 is the oldest time, the last slot the newest,
     * and untouched slots start at 0.
     */
    private long[] recentClickTimes;

    static {
        initStaticParts();
    }

    /**
     * With paramInt 0 the arraycopy length becomes -1 and throws; with 1 every click fires.
     */
    public MutipleClickListener(int paramInt) {
        this.recentClickTimes = new long[paramInt];
    }

    private static void initStaticParts() {
        Factory localFactory = new Factory("MutipleClickListener.java", MutipleClickListener.class);
        onClickStaticPart = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.oblatia.monitor.utils.MutipleClickListener", "android.view.View", "view", "", "void"), 19);
    }

    // Fires when the configured number of clicks happened within 500 ms.
    static final void checkDoubleClick(MutipleClickListener paramMutipleClickListener, View paramView, JoinPoint paramJoinPoint) {
        // Shifts the window left one slot, dropping the oldest time.
        System.arraycopy(paramMutipleClickListener.recentClickTimes, 1, paramMutipleClickListener.recentClickTimes, 0, paramMutipleClickListener.recentClickTimes.length - 1);
        paramMutipleClickListener.recentClickTimes[(paramMutipleClickListener.recentClickTimes.length - 1)] = SystemClock.uptimeMillis();
        // With two slots, clicks at 1000 and 1300 give 1000 >= 800 and fire; a next click at 2000
        // gives 1300 >= 1500 and does not.
        if (paramMutipleClickListener.recentClickTimes[0] >= paramMutipleClickListener.recentClickTimes[(paramMutipleClickListener.recentClickTimes.length - 1)] - 500L) {
            paramMutipleClickListener.onMultiClick(paramView);
            return;
        }
    }

    /**
     * The click passes through AspectJFixAspect.aroundClick with a join point instead of running the
     * check directly.
     */
    public void onClick(View paramView) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(onClickStaticPart, this, this, paramView);
            AspectJFixAspect.aspectOf().aroundOnClick(new ClickClosure(new Object[]{this, paramView, localJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable localThrowable) {
            throw rethrow(localThrowable);
        }
    }

    public abstract void onMultiClick(View paramView);

    /**
     * The unchecked cast lets any Throwable, checked ones included, propagate unwrapped; the
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }
}
