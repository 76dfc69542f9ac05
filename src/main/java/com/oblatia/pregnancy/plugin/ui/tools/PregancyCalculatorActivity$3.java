/*
 * Click listener for the cycle-length row of the due date calculator. A click becomes a join point
 * built from the static part made at class load; this listener, the view and that join point go
 * into a CycleLengthClickClosure, which is handed to AspectJFixAspect.aroundOnClick. onClickAdvice
 * holds the actual work: opening the cycle-length wheel on the owning activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregancyCalculatorActivity$3 implements View.OnClickListener
{
	final PregancyCalculatorActivity activity;
	
	PregancyCalculatorActivity$3(PregancyCalculatorActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            CycleLengthClickClosure closure = new CycleLengthClickClosure(new Object[]{this, v, joinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice (PregancyCalculatorActivity$3 listener, View view, JoinPoint joinPoint) {
        listener.activity.showCycleLengthPicker();
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("PregancyCalculatorActivity.java", PregancyCalculatorActivity$3.class);
        // Records onClick(View) on this class as a method-execution signature, created once and
        // reused by the join point of every click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity$3", "android.view.View", "view", "", "void"), 88);
    }

    // rethrows checked throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
