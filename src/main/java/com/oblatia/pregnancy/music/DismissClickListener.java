/*
 * Handles taps on PlayListDialog's finish button. onClick builds a JoinPoint from the static part
 * made once at class load and packs the listener, view and join point into a DismissClickClosure.
 * It then hands that closure to AspectJFixAspect.aroundOnClick. When the closure runs, handleClick
 * dismisses the dialog.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The real work is in handleClick; onClick wraps it so AspectJFixAspect can intercept the tap.
 */
class DismissClickListener implements View.OnClickListener{
    // Join point of the woven onClick execution
    private static JoinPoint.StaticPart clickExecution = null;
    /**
     * Set once in the constructor; handleClick dismisses this dialog.
     */
    final PlayListDialog dialog;

    static {
        // Runs at class load, before any onClick, so clickExecution is set by the time makeJP
        // reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlayListDialog.java", DismissClickListener.class);
        clickExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.music.PlayListDialog$2",
                        "android.view.View", "view", "", "void"), 80);
    }

    DismissClickListener(PlayListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static, with the listener as an explicit parameter, so the closure can call it from outside;
     * the view and join point are unused.
     */
    static final void handleClick(DismissClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickExecution, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The slot order must match the casts in DismissClickClosure.run: 0 is the listener, 1
            // the view, 2 the join point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DismissClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape a method with no throws clause. It
     * never returns normally; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
