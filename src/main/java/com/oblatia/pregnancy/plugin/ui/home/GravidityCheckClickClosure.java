/*
 * Holds the listener, the clicked view and a join point in state slots 0, 1 and 2. Run casts them
 * back, hands them to GravidityCheckHelperClickListener.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GravidityCheckClickClosure extends AroundClosure {


    public GravidityCheckClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        GravidityCheckHelperClickListener.handleClick((GravidityCheckHelperClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
