package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of EcoBaseFragment$8 when the click advice proceeds.
 */
public class NotifyCloseClosure extends AroundClosure {
    public NotifyCloseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // The closure's own state is read: the listener, the view, the join point.
        Object[] args = this.state;
        EcoBaseFragment$8.onNotifyCloseClick((EcoBaseFragment$8) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
