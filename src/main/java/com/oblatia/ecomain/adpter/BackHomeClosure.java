package com.oblatia.ecomain.adpter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewSearchResultAdapter$2 that the app's aspect runs around.
 */
class BackHomeClosure extends AroundClosure {
    BackHomeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NewSearchResultAdapter$2.onBackHomeClick((NewSearchResultAdapter$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
