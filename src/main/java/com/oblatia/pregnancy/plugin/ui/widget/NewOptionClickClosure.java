/*
 * Around-closure that resumes a new-option click when the aspect's advice proceeds through it.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewOptionClickClosure extends AroundClosure {
    public NewOptionClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        // Reads captured state, not run's argument: listener, View, JoinPoint in that order.
        NewOptionClickListener.onNewOptionClickAdvice((NewOptionClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }

}
