/*
 * Handles the retry button on the download failure panel. onClick builds a join point from the
 * static onClickJoinPoint, packs it with the listener and view into a DownloadRetryClickClosure,
 * and passes it to the AspectJFixAspect around-advice, which leads to handleRetryClick. The static
 * part is created once at class load.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DownloadRetryClickListener implements View.OnClickListener {

    /**
     * The dialog's listener is read on each click, so one set after construction is honoured.
     */
    final BabyDownloadDialog dialog;

    DownloadRetryClickListener(BabyDownloadDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then calls handleRetryClick
    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // DownloadRetryClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DownloadRetryClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reports onRetry and leaves the dialog open, so the caller can switch back to progress with
     * showProgress; with no listener the click does nothing.
     */
    static final void handleRetryClick(DownloadRetryClickListener me, View v, JoinPoint camJoinPoint) {
        if (me.dialog.listener != null) {
            me.dialog.listener.onRetry();
        }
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
                DownloadRetryClickListener.class);
        onClickJoinPoint = aspectFactory.makeSJP(
                "method-execution",
                aspectFactory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.oblatia.seeyoubaby.common.widget.BabyDownloadDialog$3",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                75);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable as is; nothing is ever returned.
        throw (T) thrown;
    }
}
