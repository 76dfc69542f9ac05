package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoWebViewFragment$2 (the back button) that the app's click aspect runs around.
 */
class MoreUrlClickClosure extends AroundClosure {
    MoreUrlClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoWebViewFragment$2.cancelAndGoBack((EcoWebViewFragment$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
