/*
 * Click listener for the last-period row of the due date calculator. Each click builds a join
 * point from the static part prepared at class load, wraps this listener, the view and the join
 * point in a LastPeriodClickClosure, and routes it through AspectJFixAspect.aroundOnClick. The
 * work itself, opening the last-period date picker on the owning activity, sits in onClickAdvice.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregancyCalculatorActivity$2 implements View.OnClickListener
{
	final PregancyCalculatorActivity activity;
	
	PregancyCalculatorActivity$2(PregancyCalculatorActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            LastPeriodClickClosure closure = new LastPeriodClickClosure(new Object[]{this, v, joinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static, so it takes the listener explicitly and reaches the activity through the listener's
     * final field.
     */
    static final void onClickAdvice (PregancyCalculatorActivity$2 listener, View view, JoinPoint joinPoint) {
        listener.activity.showLastMenstruationPicker();
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("PregancyCalculatorActivity.java", PregancyCalculatorActivity$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity$2", "android.view.View", "view", "", "void"), 82);
    }

    // rethrows checked throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
