/*
 * Dismisses ExpertInfoDialog when its close icon is clicked, by way of AspectJFixAspect. Each
 * onClick creates a JoinPoint from the shared static part, puts this listener, the view and the
 * join point into an ExpertInfoCloseClosure, and passes it to aroundOnClick. Only when that
 * closure runs does dismissOnClick call dismiss on the dialog. Anything the aspect throws is
 * rethrown as is.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-button listener; the dismiss is routed through AspectJFixAspect.aroundOnClick.
 */
class ExpertInfoDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * The dialog this listener closes, fixed at construction.
     */
    final ExpertInfoDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ExpertInfoDialog.java", ExpertInfoDialog$1.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.widget.ExpertInfoDialog$1",
                        "android.view.View", "v", "", "void"), 90);
    }

    ExpertInfoDialog$1(ExpertInfoDialog expertInfoDialog) {
        this.dialog = expertInfoDialog;
    }

    static final void dismissOnClick(ExpertInfoDialog$1 listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Order must match the casts in ExpertInfoCloseClosure.run.
            Object[] args = {this, v, joinPoint};
            // The dialog is dismissed only if AspectJFixAspect runs this closure.
            aspect.aroundOnClick(new ExpertInfoCloseClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
