/*
 * Handles the sign button of the sign-in dialog. A click builds a join point and passes this
 * listener, the view and the join point, in that array order, to OnItemClickClosure, whose result
 * AspectJFixAspect.aroundOnClick runs. The work lives in handleSignClick: it records a "click"
 * sign-in statistic, reports the sign event, then animates the sign button for 200 ms. Only when
 * that animation ends does EcoSignDialog$2$1 choose between requesting the sign-in and starting
 * login, so nothing is sent to the server during the press animation.
 */
package com.oblatia.ecobase.view.signdialog;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.EcoAnimationUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EcoSignDialog$2 implements View.OnClickListener {

    /**
     * Outer dialog; its package-private signButton, requestSign and loginCallback are reached
     * through this field.
     */
    final EcoSignDialog dialog;

    EcoSignDialog$2(EcoSignDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.getInstance();
            Object[] objects = new Object[3];
            objects[0] = this;
            objects[1] = v;
            objects[2] = joinPoint;
            aspectExecutor.aroundOnClick(new OnItemClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * The "operate" parameter is put before track so that it is attached to this signin event.
     */
    final static void handleSignClick(EcoSignDialog$2 closureObject, View v, JoinPoint joinPoint) {
        NodeEventStatistics.getInstance().putParam("operate", "click");
        NodeEventStatistics.track("signin");
        closureObject.dialog.reportSignEvent();
        // The follow-up listener gets the closure object so that it can reach the same dialog.
        EcoAnimationUtils.animateButton(closureObject.dialog.signButton, 200, new EcoSignDialog$2$1(closureObject));

    }

    /**
     * Set by the static initializer before any onClick can use it in makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {

        Factory factory = new Factory("EcoSignDialog.java", EcoSignDialog$2.class);
        // Describes this class's onClick(View v), returning void, as a method-execution join
        // point.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecobase.view.signdialog.EcoSignDialog$2", "android.view.View", "v", "", "void"), 170);
    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows any throwable, checked ones included, unwrapped; the return
        // type only lets the catch block end in a throw statement.
        throw (T) thrown;
    }
}
