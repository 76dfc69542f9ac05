/*
 * Holds a listener, view and join point, and when run passes them to
 * CanEatDetailActivity$1.onClickBody, reading the stored state and ignoring the run argument.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClickClosure extends AroundClosure {
    public DetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CanEatDetailActivity$1.onClickBody((CanEatDetailActivity$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
