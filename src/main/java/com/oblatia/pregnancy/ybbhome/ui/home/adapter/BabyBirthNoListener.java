/*
 * Handles the "no" answer of the baby-birth prompt. onClick wraps this listener, the view and a
 * join point in a BabyBirthNoClosure and passes it to AspectJFixAspect.aroundOnClick; handleClick
 * does the work once the advice proceeds.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.event.OffsetEvent;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class BabyBirthNoListener implements View.OnClickListener{

    final BabyBirthAdapter adapter;

    BabyBirthNoListener(BabyBirthAdapter adapter){
        this.adapter = adapter ;
    }

    /**
     * Steps run as toast, save, then event, so the OffsetEvent is posted only after the controller
     * has saved the button time.
     */
    static final void handleClick(BabyBirthNoListener _this,View view, JoinPoint joinPoint){
        ToastUtils.showToast(_this.adapter.context, R.string.switch_to_mother_model_notice);
        _this.adapter.controller.saveBabyBirthButtonTime();
        EventBus.getDefault().post(new OffsetEvent(29, OffsetEvent.DEFAULT_VALUE));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] arrayOfObject = new Object[] { this, view, localJoinPoint };
            AroundClosure closure = new BabyBirthNoClosure(arrayOfObject);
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
     * Built once when the class loads, before any click can happen. It stays above the static
     * block so that its null initializer runs first.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static{
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory aspectFactory = new Factory("HomeBabyBirthAdapter.java", BabyBirthNoListener.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution",aspectFactory.makeMethodSig("1","onClick","","android.view.View","","","void"),61);
    }
}
