package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven closure of HomeMotherHeaderFragment.onClick: runs the click's body for the aspect.
 */
public class AjcClosure1 extends AroundClosure {

    public AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HomeMotherHeaderFragment.onClick_aroundBody0((HomeMotherHeaderFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
