/*
 * Handles clicks on the dialog's root layout the same way as the close button. onClick builds a
 * JoinPoint from the class-level static part, stores this listener, the view and the join point in
 * a CopywritingBackgroundClosure, and passes it to AspectJFixAspect.aroundOnClick. When the
 * closure runs, dismissOnClick dismisses the owning CopywritingDialog.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CopywritingDialog$2 implements View.OnClickListener {
    /**
     * Set by the static initializer before any instance exists, so onClick never sees it null.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    final CopywritingDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CopywritingDialog.java", CopywritingDialog$2.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.widget.CopywritingDialog$2",
                        "android.view.View", "v", "", "void"), 99);
    }

    CopywritingDialog$2(CopywritingDialog copywritingDialog) {
        this.dialog = copywritingDialog;
    }

    static final void dismissOnClick(CopywritingDialog$2 listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Element order is what CopywritingBackgroundClosure.run casts back: listener, view,
            // join point.
            Object[] args = {this, v, joinPoint};
            // The dismiss happens only if AspectJFixAspect runs the closure it receives here.
            aspect.aroundOnClick(new CopywritingBackgroundClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
