package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoWebViewFragment$8 (the second right text) that the app's click aspect runs around.
 */
class AdapterClickClosure extends AroundClosure {
    AdapterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoWebViewFragment$8.dispatchSecondRightTextClick((EcoWebViewFragment$8) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
