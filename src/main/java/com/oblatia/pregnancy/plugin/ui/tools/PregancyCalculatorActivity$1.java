/*
 * Click listener for the title bar's back button that closes the owning activity. onClick does not
 * do the work itself: it builds a join point from the static part prepared at class load, packs
 * this listener, the view and the join point into a BackClickClosure, and passes it to the shared
 * AspectJFixAspect's aroundOnClick. The work, finishing the activity, sits in onClickAdvice, and
 * any throwable from the aspect leaves onClick unwrapped.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregancyCalculatorActivity$1 implements View.OnClickListener
{
	final PregancyCalculatorActivity activity;
	
	PregancyCalculatorActivity$1(PregancyCalculatorActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            BackClickClosure closure = new BackClickClosure(new Object[]{this, v, joinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice (PregancyCalculatorActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    /**
     * Null until the static block below runs, which happens before any instance can receive a
     * click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("PregancyCalculatorActivity.java", PregancyCalculatorActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity$1", "android.view.View", "v", "", "void"), 73);
    }

    // rethrows checked throwables from the aspect without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
