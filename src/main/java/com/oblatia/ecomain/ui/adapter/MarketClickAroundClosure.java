package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of MarketClickClosure (a discover goods card) that the app's aspect runs around.
 */
class MarketClickAroundClosure extends AroundClosure {
    MarketClickAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        MarketClickClosure.onItemClickImpl((MarketClickClosure) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
