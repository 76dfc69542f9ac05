package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewSearchResultBFragment$4 that the app's aspect runs around.
 */
class RetryClickClosure extends AroundClosure {
    RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NewSearchResultBFragment$4.retryLoadClick((NewSearchResultBFragment$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
