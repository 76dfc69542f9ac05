/*
 * Handles the date dialog's cancel button by routing each click through AspectJFixAspect before
 * the real handler. A static description of onClick is built once. Each click creates a join
 * point, wraps this listener, the view and the join point in a DateCancelClosure, and passes it to
 * aroundOnClick. When the closure runs, handleClick clears confirmed and dismisses the dialog.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DateCancelListener implements View.OnClickListener {
    final BabyDateDialog outer;

    DateCancelListener(BabyDateDialog dialog){
        this.outer = dialog;
    }

    /**
     * ================================ AspectJ 注入 ==========================================
     */

    private static JoinPoint.StaticPart joinPointSignature = null;
    static {
        // Built once when the class loads and shared by every instance; it describes an
        // onClick(View) execution.
        Factory factory = new Factory("BabyDateDialog.java", DateCancelListener.class);
        joinPointSignature = factory
				.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.BabyDateDialog$1", "android.view.View", "v", "", "void"), 350);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(joinPointSignature, this, this, v);

            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objects = { this, v, joinPoint };
            aspectJFixAspect.aroundOnClick(
                    new DateCancelClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable from the aspect, checked or not, is rethrown unchanged.
            throw sneakyThrow(e);
        }
    }

    static final void handleClick(DateCancelListener dateCancelListener, View v, JoinPoint joinPoint) {
        // Clearing confirmed before the dismiss makes a deferred dismiss callback report false.
        dateCancelListener.outer.confirmed = false;
        dateCancelListener.outer.dismissSafely();
    }

    /**
     * 原样抛出异常，无需在方法签名中声明受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
