/*
 * An AspectJ around closure for the click of ShareListDialog$4: run unpacks the saved state
 * (listener, clicked view, join point), calls that listener's onClickImpl and returns null.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of ShareListDialog$4's click: state is {listener, view, join point}.
 */
public class BackHomeClosure extends AroundClosure {

    public BackHomeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ShareListDialog$4.onClickImpl((ShareListDialog$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
