/*
 * Handles the date dialog's cancel button by passing each click through AspectJFixAspect's
 * around-advice before the real work runs. onClick builds a join point from the static part that
 * is prepared once, when the class loads. It packs that join point with the listener and view into
 * CancelClickClosure and hands the closure to aroundOnClick. When the advice proceeds,
 * runCancelClick closes the dialog and reports the selection with confirm set to false.
 */
package com.oblatia.framework.ui.widgets.dialog.date;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer; every click reuses it to make its join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final DateDialog dialog;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("DateDialog.java", CancelClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.dialog.bottomdialog.DateDialog$1",
                "android.view.View", "v", "", "void"), 336);
    }

    CancelClickListener(DateDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses before reporting, so the callback runs with the dialog already closed; the date
     * passed is whatever the wheels last stored, even on cancel.
     */
    static final void runCancelClick(CancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismissDialogEx();
        DateDialog dialog = listener.dialog;
        dialog.onSelectedResult(false, DateDialog.getSelectedYear(dialog),
                DateDialog.getSelectedMonth(listener.dialog), DateDialog.getSelectedDay(listener.dialog));
    }

    @Override
    public void onClick(final View v) {
        try {
            // 点击事件先交给切面处理，再执行 runCancelClick
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lets a checked Throwable from the advice leave onClick unwrapped, although onClick declares
     * no checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
