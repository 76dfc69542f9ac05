/*
 * Handles taps on a prenatal row's set-time button. onClick builds a join point and an
 * AntenatalTimeClickClosure over this listener, the view and that join point, and passes them to
 * AspectJFixAspect.aroundOnClick. When the advice proceeds, handleClick posts a LoadStateEvent,
 * opens the date picker and records a module view through showModuleOnce.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.ybbhome.event.LoadStateEvent;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class AntenatalTimeClickListener implements View.OnClickListener{

    final AntenatalCareAdapter adapter;
    /**
     * The whole row, not the tapped button; showTimePicker rebinds the date views inside it.
     */
    final View view ;
    final HomeAntenataCareDO careDO ;

    AntenatalTimeClickListener(AntenatalCareAdapter adapter,View view,HomeAntenataCareDO careDO){
        this.adapter = adapter ;
        this.view = view ;
        this.careDO = careDO ;
    }

    static final void handleClick(AntenatalTimeClickListener _this,View v, JoinPoint joinPoint){
        // The event value equals the button's top plus its height minus (screen height - 255dp).
        // On a 1920px screen at density 3, 255dp is 765px, so y is 1155. A 120px button whose top
        // is at 1300 gives an offset of 1035 and a value of 265.
        int y = DensityUtil.getScreenHeight(_this.adapter.context) - DensityUtil.dip2px(_this.adapter.context, 255.0f);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int offset = y - v.getHeight();
        EventBus.getDefault().post(new LoadStateEvent(location[1] - offset, 2));

        AntenatalCareAdapter.showTimePicker(_this.adapter.controller, _this.view, _this.careDO, _this.adapter.useNewLayout, _this.adapter.calendar, _this.adapter.context);
        PregnancyHomeStatisticsController.getInstance().showModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = new Object[] { this, view, localJoinPoint };
            AroundClosure closure = new AntenatalTimeClickClosure(arrayOfObject);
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
     * This field sits above the static block because static initializers run in textual order, so
     * this null assignment comes before initJoinPoint sets the value.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory aspectFactory = new Factory("HomeAntenatalCareAdapter.java", AntenatalTimeClickListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution",aspectFactory.makeMethodSig("1","onClick","","android.view.View","view","","void"),63);
    }

}
