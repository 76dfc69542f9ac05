package com.oblatia.monitor.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Panel click handler; clicks are routed through the aspect and the body does nothing.
 */
class ContentClickListener implements View.OnClickListener {

    /**
     * Routes the click through the click aspect, which runs {@link #onContentClickAdvice}
     * via {@link ContentClickClosure}.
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
            // Args order must match what ContentClickClosure reads: listener, view, join point.
            aspect.aroundOnClick(new ContentClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    final SettingsSnackBarViewHolder holder;

    ContentClickListener(SettingsSnackBarViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Original click body; clicks on the content only get consumed.
     *
     * @param v The view which has been clicked.
     */
    static final void onContentClickAdvice(ContentClickListener contentClickListener, final View v, JoinPoint joinPoint) {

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
        Factory factory = new Factory("SettingsSnackBarViewHolder.java",
                ContentClickListener.class);
        joinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.oblatia.monitor" +
                                ".view.SettingsSnackBarViewHolder$4", "android.view.View", "v", "", "void"), 73);
    }

    // Rethrows a checked throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
