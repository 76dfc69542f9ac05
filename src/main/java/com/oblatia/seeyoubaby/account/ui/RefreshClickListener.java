/*
 * Reloads the feedback list when the activity's loading view is tapped. The click is routed
 * through AspectJFixAspect's aroundOnClick, with a closure carrying this listener, the view and a
 * join point built from static metadata.
 */
package com.oblatia.seeyoubaby.account.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefreshClickListener implements View.OnClickListener {
    final BabyFeedBackActivity activity;
    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    // Join point metadata for the woven onClick.
    private static void initStaticPart() {
        Factory factory = new Factory("TbsSdkJava", RefreshClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 484);
    }

    RefreshClickListener(BabyFeedBackActivity babyFeedBackActivity) {
        this.activity = babyFeedBackActivity;
    }

    /**
     * Passes true: with nothing loaded yet, the list stays hidden behind the loading status during
     * the fetch, and once data exists the list stays visible.
     */
    static final void handleClick(RefreshClickListener listener, View view, JoinPoint joinPoint) {
        BabyFeedBackActivity.reloadFeedBacks(listener.activity, true);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new RefreshClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables raised through the aspect pass out unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The erased cast throws the throwable as it is; the return type only lets callers write
        // throw.
        throw (T) throwable;
    }
}
