/*
 * Click listener for the top input area that opens the value picker through AspectJFixAspect's
 * around-advice. A static onClick(View) join-point descriptor is created once when the class
 * loads. On each click, this listener, the view and a new join point are packed into a
 * BScanDetailThirdClickClosure and passed to aroundOnClick. invokePicker holds the picker action,
 * calling the activity's showPicker.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BScanDetailActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    /**
     * Owning activity; invokePicker calls showPicker on it, so it must be the activity that
     * registered this listener.
     */
    final  BScanDetailActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory aspectFactory=new Factory("BScanDetailActivity.java", BScanDetailActivity$3.class);
        joinPoint = aspectFactory.makeSJP(
                "method-execution",
                aspectFactory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "arg0", "", "void")
                , 286);
    }

    static final void invokePicker(BScanDetailActivity$3 listener,
                                   View view,JoinPoint joinpoint) {
        listener.activity.showPicker();
    }

    BScanDetailActivity$3(BScanDetailActivity activity) {
         this.activity= activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A join point is built for every click, so each one carries that click's view.
            JoinPoint joinpoint= Factory.makeJP(joinPoint,this,this,view);
            BScanDetailThirdClickClosure  thirdClickClosure =
                    new BScanDetailThirdClickClosure(new Object[]{this,view,joinpoint});
            AspectJFixAspect aspectClick= AspectJFixAspect.aspectOf();
            aspectClick.aroundOnClick(thirdClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable from the advice, checked or not, escapes onClick unwrapped.
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
