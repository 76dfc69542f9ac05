/*
 * Handles the cancel button shown while a download runs. onClick builds a join point from the
 * static onClickJoinPoint, packs the listener, view and join point into a
 * DownloadCancelClickClosure, and passes it to the AspectJFixAspect around-advice; the closure
 * then calls handleCancelClick. The static part is created once when the class loads, before any
 * click can happen.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DownloadCancelClickListener implements View.OnClickListener {

    /**
     * Holds the dialog rather than its listener, so a listener replaced later through setListener
     * is still the one notified.
     */
    final BabyDownloadDialog dialog;
    DownloadCancelClickListener(BabyDownloadDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then calls handleCancelClick
    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // DownloadCancelClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DownloadCancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Notifies before dismissing, so onCancel runs while the dialog is still showing; with no
     * listener set it just dismisses. The join point is not read.
     */
    static final void handleCancelClick(DownloadCancelClickListener me, View v, JoinPoint camJoinPoint) {
        if (me.dialog.listener != null) {
            me.dialog.listener.onCancel();
        }
        me.dialog.dismissSafely();
    }

    /**
     * Shared by all instances and filled in by the static block.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {

        Factory aspectFactory = new Factory(
                "BabyDownloadDialog.java",
                DownloadCancelClickListener.class);
        onClickJoinPoint = aspectFactory.makeSJP(
                "method-execution",
                aspectFactory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.oblatia.seeyoubaby.common.widget.BabyDownloadDialog$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                58);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With T inferred as RuntimeException at the call site and the cast erased, the original
        // throwable propagates with its real type.
        throw (T) thrown;
    }
}
