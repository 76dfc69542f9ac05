/*
 * Handles the confirm button of BabyDateDialog. As in the cancel listener, each click builds a
 * join point and passes a closure holding this listener, the view and the join point to
 * AspectJFixAspect.aroundOnClick, while handleClick holds the real work. handleClick sets
 * confirmed, dismisses the dialog and then reports the date. It reports directly, or through the
 * dialog's dismiss listener when deferCallback is set.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DateConfirmListener implements View.OnClickListener {

    final BabyDateDialog outer;

    DateConfirmListener(BabyDateDialog dialog){
        this.outer = dialog;
    }

    /**
     * ================================ AspectJ 注入 ==========================================
     */

    private static JoinPoint.StaticPart joinPointSignature = null;
    static {
        Factory factory = new Factory("BabyDateDialog.java", DateConfirmListener.class);
        joinPointSignature = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.seeyoubaby.common.widget.BabyDateDialog$2",
                        "android.view.View", "v", "", "void"), 359);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(joinPointSignature, this, this, v);

            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // The state order, listener then view then join point, is the same as in the other
            // click listeners.
            Object[] objects = { this, v, joinPoint };
            aspectJFixAspect.aroundOnClick(
                    new BabyPanelClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static final void handleClick(DateConfirmListener dateConfirmListener, View v, JoinPoint joinPoint) {
        // confirmed must be true before dismissSafely, because with deferCallback the dismiss
        // listener reads it and reports true.
        dateConfirmListener.outer.confirmed = true;
        dateConfirmListener.outer.dismissSafely();
        // Without deferCallback the dismiss listener stays silent, so this call is the only
        // report, giving one onDateConfirmed per confirm in either mode. The date comes from the
        // dialog's selected fields after the dismissal.
        if (!dateConfirmListener.outer.deferCallback) {
            if (dateConfirmListener.outer.confirmed) {
                dateConfirmListener.outer.onDateConfirmed(true, dateConfirmListener.outer.selectedYear, dateConfirmListener.outer.selectedMonth, dateConfirmListener.outer.selectedDay);
            } else {
                dateConfirmListener.outer.onDateConfirmed(false, dateConfirmListener.outer.selectedYear, dateConfirmListener.outer.selectedMonth, dateConfirmListener.outer.selectedDay);
            }
        }
    }

    /**
     * 原样抛出异常，无需在方法签名中声明受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
