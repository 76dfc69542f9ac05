/*
 * Closure whose run reads its state in order as listener, view and join point, calls
 * CalculatorClickListener2.handleClick with them, ignores its own argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalculatorClickClosure2 extends AroundClosure {
    public CalculatorClickClosure2(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CalculatorClickListener2.handleClick((CalculatorClickListener2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
