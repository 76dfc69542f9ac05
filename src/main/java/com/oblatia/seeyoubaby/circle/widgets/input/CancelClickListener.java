/*
 * Click listener for the dialog's fail-state cancel text. onClick does not act directly: it wraps
 * itself, the view and a JoinPoint in a CancelClickClosure and hands that to
 * AspectJFixAspect.aroundOnClick, and the closure's run calls handleClick. The
 * JoinPoint.StaticPart is built once when the class loads and is shared by every instance.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    static private JoinPoint.StaticPart staticPart = null;
    final RoundProgressDialog dialog;

    static {
        initPointcuts();
    }

    static private void initPointcuts() {
        Factory f = new Factory("BbjRoundProgressDialog.java", CancelClickListener.class);
        staticPart = f.makeSJP("method-execution", f.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 100);
    }

    CancelClickListener(RoundProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static so the closure can call it; view and joinPoint are unused, and a null dialog listener
     * turns the click into a no-op.
     */
    static final void handleClick(CancelClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.dialog.listener != null)
            listener.dialog.listener.onCancel();
    }

    @Override
    public void onClick(View view) {
        try {
            // The JoinPoint binds this listener as both this and target, with the clicked view as
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objects = new Object[] { this, view, joinPoint };
            AroundClosure clickClosure = new CancelClickClosure(objects);
            aspectJFixAspect.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so any Throwable from the aspect, checked or not, leaves
            // onClick unchanged.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常也能原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
