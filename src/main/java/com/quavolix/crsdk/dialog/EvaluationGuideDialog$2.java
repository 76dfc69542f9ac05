/*
 * Click listener that dismisses its EvaluationGuideDialog. onClick builds an AspectJ join point
 * for the click and passes a closure to AspectJFixAspect.aroundOnClick. The dismissal in
 * onClickBody happens only when that closure is run.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EvaluationGuideDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final EvaluationGuideDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EvaluationGuideDialog.java", EvaluationGuideDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.dialog.EvaluationGuideDialog$2",
                        "android.view.View", "v", "", "void"), 68);
    }

    EvaluationGuideDialog$2(EvaluationGuideDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The view and join point are unused; only the captured dialog is dismissed.
     */
    static final void onClickBody(EvaluationGuideDialog$2 listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new EvaluationGuideDialog$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable from the aspect, checked or not, leaves
     * onClick as it is without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
