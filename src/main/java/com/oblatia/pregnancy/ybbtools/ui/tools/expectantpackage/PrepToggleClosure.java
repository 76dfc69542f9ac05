/*
 * Stores one intercepted click on a preparation icon; run casts the listener, view and join point
 * back and calls PrepToggleListener.onClickBody, returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepToggleClosure extends AroundClosure {

    public PrepToggleClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = getState();
        PrepToggleListener.onClickBody((PrepToggleListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
