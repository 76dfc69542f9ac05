/*
 * Dismisses the owning PeriodDialog when its root view is tapped. onClick does not dismiss
 * directly: it packs itself, the view and a join point into a PeriodDialogDismissClosure and gives
 * that to AspectJFixAspect's around advice. handleClick, which calls dismissDialog, runs when that
 * advice proceeds through the closure.
 */
package com.oblatia.period.base.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class PeriodDialog$1 implements View.OnClickListener {
    final PeriodDialog dialog;

    static final void handleClick(final PeriodDialog$1 listener, final View v, final JoinPoint joinPoint) {
        listener.dialog.dismissDialog();
    }

    /**
     * Filled once by the static initializer, so every click reuses one description of
     * onClick(View) instead of building it again.
     */
    private static JoinPoint.StaticPart JOIN_POINT_LOCATION;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        final Factory loc = new Factory("PeriodDialog.java", PeriodDialog$1.class);
        JOIN_POINT_LOCATION =
                loc.makeSJP("method-execution", loc.makeMethodSig("1", "onClick", "com.oblatia.period.base.widget.PeriodDialog$1", "android.view.View", "v", "", "void"), 59);
    }

    @Override
    public void onClick(final View v) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(JOIN_POINT_LOCATION, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new PeriodDialogDismissClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The unchecked rethrow lets any Throwable from the advice leave onClick unchanged,
            // checked ones included.
            throw rethrow(throwable);
        }
    }

    PeriodDialog$1(final PeriodDialog dialog) {
        this.dialog = dialog;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
