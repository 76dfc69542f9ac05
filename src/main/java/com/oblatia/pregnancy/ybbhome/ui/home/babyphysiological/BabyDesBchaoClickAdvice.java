/*
 * AspectJ around-closure that replays an intercepted click. Its run method ignores params and
 * passes the stored listener, the clicked View and the JoinPoint to
 * BabyDesBchaoClickListener.openImageBrowser, then returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyDesBchaoClickAdvice extends AroundClosure {
    public BabyDesBchaoClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        BabyPhysiologicalAdapter.BabyDesBchaoClickListener.openImageBrowser((BabyPhysiologicalAdapter.BabyDesBchaoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
