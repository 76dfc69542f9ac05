/*
 * Handles the "yes" answer of the baby-birth prompt. onClick packs this listener, the view and a
 * join point into a BabyBirthYesClosure and passes it to AspectJFixAspect.aroundOnClick. When the
 * advice proceeds, handleClick tracks an event, navigates by one of two routes and records a
 * baby-birth module view.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class BabyBirthYesListener implements View.OnClickListener{

    final BabyBirthAdapter adapter;

    BabyBirthYesListener(BabyBirthAdapter adapter){
        this.adapter = adapter ;
    }

    static final void handleClick(BabyBirthYesListener _this,View view, JoinPoint joinPoint){
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        if (CommonConfig.isSeeyouBaby()) {
            ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).jumpToMotherSettingWithPregnancyState();
        } else {
            UiInterpreter.getInstance().open("oblatia:///modeimmother");
        }
        // showModule runs after the navigation request on both branches.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = new Object[] { this, view, localJoinPoint };
            AroundClosure closure = new BabyBirthYesClosure(arrayOfObject);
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
     * Created once at class load. It is declared above the static block because static
     * initializers run in textual order, so initJoinPoint's value is not overwritten by the null
     * initializer.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory aspectFactory = new Factory("HomeBabyBirthAdapter.java", BabyBirthYesListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution",aspectFactory.makeMethodSig("1","onClick","","android.view.View","","","void"),48);
    }
}
