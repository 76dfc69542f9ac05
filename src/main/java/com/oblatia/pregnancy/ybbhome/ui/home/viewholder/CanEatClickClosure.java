/*
 * Around-closure used when the aspect proceeds. It reads this.state, not run's argument, casts the
 * slots as listener, view, join point, passes them to CanEatClickListener.handleClick and returns
 * null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatClickClosure extends AroundClosure {

    public CanEatClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CanEatClickListener.handleClick((CanEatClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
