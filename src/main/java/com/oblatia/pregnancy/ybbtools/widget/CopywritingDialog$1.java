/*
 * Handles the close-button click of CopywritingDialog by passing it through AspectJFixAspect
 * instead of dismissing directly. onClick builds a JoinPoint from the static part set up once in
 * the static initializer. It packs this listener, the view and the join point into a
 * CopywritingCancelClosure and hands that to aroundOnClick. When the closure runs, it calls
 * dismissOnClick, which dismisses the owning dialog, and anything the aspect throws is rethrown as
 * is.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-button listener; the click is routed through AspectJFixAspect.aroundOnClick before the dialog is
 * dismissed.
 */
class CopywritingDialog$1 implements View.OnClickListener {
    /**
     * Built once at class load by initStaticParts; shared by every instance and read on each
     * click.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    final CopywritingDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CopywritingDialog.java", CopywritingDialog$1.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.widget.CopywritingDialog$1",
                        "android.view.View", "v", "", "void"), 93);
    }

    CopywritingDialog$1(CopywritingDialog dialog) {
        this.dialog = dialog;
    }

    static final void dismissOnClick(CopywritingDialog$1 listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match the casts in CopywritingCancelClosure.run: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            // Whether and when dismiss runs depends on AspectJFixAspect calling the closure.
            aspect.aroundOnClick(new CopywritingCancelClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
