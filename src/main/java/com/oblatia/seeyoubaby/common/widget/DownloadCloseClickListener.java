/*
 * Handles the close button on the download failure panel. onClick builds a join point from the
 * static onClickJoinPoint, packs it with the listener and view into a DownloadCloseClickClosure,
 * and passes that to the AspectJFixAspect around-advice; the closure then calls handleCloseClick.
 * The static part is set up once at class load.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DownloadCloseClickListener implements View.OnClickListener {


    /**
     * Only used to reach the dialog for dismissal; its listener is never consulted here.
     */
    final BabyDownloadDialog dialog;

    DownloadCloseClickListener(BabyDownloadDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then calls handleCloseClick
    @Override
    public void onClick(final View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the casts in
            // DownloadCloseClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DownloadCloseClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Closes without any callback: unlike the downloading-cancel button, no onCancel is reported,
     * and the join point is unused.
     */
    static final void handleCloseClick(DownloadCloseClickListener me, View v, JoinPoint camJoinPoint) {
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
                DownloadCloseClickListener.class);
        onClickJoinPoint = aspectFactory.makeSJP(
                "method-execution",
                aspectFactory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.oblatia.seeyoubaby.common.widget.BabyDownloadDialog$2",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                68);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the throwable leave unchanged with its real type, while the
        // declared return type only satisfies the compiler.
        throw (T) thrown;
    }
}
