package com.oblatia.monitor.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Backdrop click handler; the click body runs inside the aspect's around advice, not directly.
 */
class DismissClickListener implements View.OnClickListener {

    /**
     * Routes the click through the click aspect, which runs {@link #onClickAdvice}
     * via {@link DismissClickClosure}.
     *
     * @see SettingsSnackBarViewHolder#bindViews()
     */
    @Override
    public void onClick(final View v) {
        try {
            // Binds this call's target and view to the static join point built in initJoinPoint.
            JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, currentJoinPoint};
            // The closure carries listener, view and join point in that order; the closures read
            // them by that index.
            aspect.aroundOnClick(new DismissClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    final SettingsSnackBarViewHolder holder;

    DismissClickListener(SettingsSnackBarViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Original click body: dismisses the settings holder.
     *
     * @param v The view which has been clicked.
     */
    static final void onClickAdvice(DismissClickListener listener, final View v, JoinPoint joinPoint) {
        listener.holder.dismiss();
    }

    /**
     * Set by the static initializer before any click can run.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Link joinpoint lines
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("SettingsSnackBarViewHolder.java", DismissClickListener.class);
        joinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.view.SettingsSnackBarViewHolder$1", "android.view.View", "v", "", "void"), 44);
    }

    // Rethrows a checked throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
