/*
 * Around-closure that resumes a dismiss click when the aspect's advice proceeds through it.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        // Reads the captured state, not run's argument, in the order listener, View, JoinPoint.
        DismissClickListener.onDismissClickAdvice((DismissClickListener)            this.state[0], (View)           this.state[1], (JoinPoint)            this.state[2]);
        return null;
    }

}
