package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoWebViewFragment$6 (the first right text) that the app's click aspect runs around.
 */
class ClickClosure extends AroundClosure {
    ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoWebViewFragment$6.dispatchRightTextClick((EcoWebViewFragment$6) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
