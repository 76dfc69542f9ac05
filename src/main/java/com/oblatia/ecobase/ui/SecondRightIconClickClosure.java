package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoWebViewFragment$9 (the second right icon) that the app's click aspect runs around.
 */
class SecondRightIconClickClosure extends AroundClosure {
    SecondRightIconClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoWebViewFragment$9.dispatchSecondRightIconClick((EcoWebViewFragment$9) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
