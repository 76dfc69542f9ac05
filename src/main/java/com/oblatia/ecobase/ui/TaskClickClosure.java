package com.oblatia.ecobase.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoWebViewFragment$7 (the first right icon) that the app's click aspect runs around.
 */
class TaskClickClosure extends AroundClosure {
    TaskClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoWebViewFragment$7.dispatchRightIconClick((EcoWebViewFragment$7) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
