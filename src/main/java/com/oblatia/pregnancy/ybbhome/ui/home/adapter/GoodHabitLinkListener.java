/*
 * Opens the link of one habit row. onClick wraps this listener, the view and a join point in a
 * GoodHabitLinkClosure for AspectJFixAspect.aroundOnClick, and handleClick passes the captured
 * habit to the controller's goHabitLink.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.pregnancy.data.HomeDataHabitDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class GoodHabitLinkListener implements View.OnClickListener{

    final GoodHabitAdapter adapter;
    /**
     * Captured at bind time; the tapped view plays no part in choosing which habit's link is
     * opened.
     */
    final HomeDataHabitDO habit;

    GoodHabitLinkListener(GoodHabitAdapter adapter, HomeDataHabitDO habit){
        this.adapter = adapter ;
        this.habit = habit ;
    }

    static final void handleClick(GoodHabitLinkListener _this, View view, JoinPoint joinPoint){
       _this.adapter.controller.goHabitLink(_this.habit);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = new Object[] { this, view, localJoinPoint };
            AroundClosure closure = new GoodHabitLinkClosure(arrayOfObject);
            // 69648: closure flags used by the woven click advice
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throw keyword here satisfies the compiler's flow check; rethrow always throws
            // and never returns.
            throw rethrow(throwable);
        }
    }

    // rethrows whatever the advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Created once at class load. It sits above the static block because static initializers run
     * in textual order, so this null assignment happens before initJoinPoint fills it.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory aspectFactory = new Factory("GoodHabitAdapter.java", GoodHabitLinkListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution",aspectFactory.makeMethodSig("1","onClick","","android.view.View","","","void"),85);
    }
}
