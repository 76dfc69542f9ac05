package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewTabSearchFragment$8 that the app's aspect runs around.
 */
class ClickClosure extends AroundClosure {
    ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NewTabSearchFragment$8.exitOnCancel((NewTabSearchFragment$8) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
