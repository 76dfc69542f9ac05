package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewTabSearchFragment$12 that the app's aspect runs around.
 */
class ClearHistoryClosure extends AroundClosure {
    ClearHistoryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NewTabSearchFragment$12.clearSearchHistory((NewTabSearchFragment$12) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
