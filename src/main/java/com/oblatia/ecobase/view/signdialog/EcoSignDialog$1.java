/*
 * Handles the cancel button of the sign-in dialog. A click builds a join point for this listener's
 * onClick and passes the listener, the view and the join point to OnCancelClosure, whose result
 * AspectJFixAspect.aroundOnClick runs. The cancel work itself lives in handleCancelClick: it
 * records a "cancel" sign-in statistic, reports the sign event through the dialog, then dismisses
 * the dialog.
 */
package com.oblatia.ecobase.view.signdialog;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 取消操作
class EcoSignDialog$1 implements View.OnClickListener {

    /**
     * Dialog that handleCancelClick reports through and dismisses; reached via the closure object,
     * not via this.
     */
    final EcoSignDialog dialog;

    EcoSignDialog$1(EcoSignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The cancel logic does not run here. This listener, the view and the join point are
        // handed, in that array order, to OnCancelClosure and run through AspectJFixAspect.
        try {
            // The same listener is passed as both the executing object and the target, and the
            // clicked view is the single argument, matching the signature built in initJoinPoints.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.getInstance();
            Object[] objects = new Object[3];
            objects[0] = this;
            objects[1] = v;
            objects[2] = joinPoint;
            aspectExecutor.aroundOnClick(new OnCancelClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Order matters: the "operate" parameter is put before track("signin") so that it belongs to
     * this signin event, and reportSignEvent runs before dismiss while the dialog is still live.
     */
    final static void handleCancelClick(EcoSignDialog$1 closureObject, View v, JoinPoint jp) {
        NodeEventStatistics.getInstance().putParam("operate", "cancel");
        NodeEventStatistics.track("signin");
        closureObject.dialog.reportSignEvent();
        closureObject.dialog.dismiss();
    }


    /**
     * Built once by the static initializer below, so it is set before any onClick can call makeJP
     * with it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {

        Factory factory = new Factory("EcoSignDialog.java", EcoSignDialog$1.class);
        // Describes onClick(View v) of this class, returning void, as a method-execution join
        // point for the factory bound to EcoSignDialog.java.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.view.signdialog.EcoSignDialog$1", "android.view.View", "v", "", "void"), 156);
    }


    static {
        initJoinPoints();
    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked ones included, leaves
        // unchanged and unwrapped; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)" to end the catch block.
        throw (T) thrown;
    }
}
