package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of EcoBaseFragment$10 when the click advice proceeds.
 */
public class TabClickClosure2 extends AroundClosure {
    public TabClickClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // The closure's own state is read: the listener, the view, the join point.
        Object[] args = this.state;
        EcoBaseFragment$10.onTabClick((EcoBaseFragment$10) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
