package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoWebViewFragment$1 (the share of a coin activity) that the app's click aspect runs around.
 */
class RecentClickClosure extends AroundClosure {
    RecentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoWebViewFragment$1.shareUcoinActivity((EcoWebViewFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
