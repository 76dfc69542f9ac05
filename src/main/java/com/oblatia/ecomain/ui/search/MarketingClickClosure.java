package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewTabSearchFragment$13 that the app's aspect runs around.
 */
class MarketingClickClosure extends AroundClosure {
    MarketingClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NewTabSearchFragment$13.openMarketingLink((NewTabSearchFragment$13) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
