/*
 * Around-advice closure that, when run, calls CanDoDetailActivity$1.onClickBody with the listener,
 * view and join point held in its state array.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面
 */
public class CanDoDetailClickClosure extends AroundClosure {
    public CanDoDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        // Indexes 0 to 2 must hold those three objects in that order, or the casts fail.
        Object[] arrayOfObject = this.state;
        CanDoDetailActivity$1.onClickBody((CanDoDetailActivity$1) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
        return null;
    }
}
