/*
 * Carries the listener, view and join point for the around advice and, when run, passes them in
 * that order to FaqClickListener.onClickAdvice. run reads the stored state, not its argument.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FaqClickClosure extends AroundClosure {
    public FaqClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        FaqClickListener.onClickAdvice((FaqClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
