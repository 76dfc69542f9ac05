package com.oblatia.ecobase.view.signdialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoSignDialog$1 (the sign-in dialog's close button) that the app's aspect runs around.
 */
class OnCancelClosure extends AroundClosure {
    OnCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoSignDialog$1.handleCancelClick((EcoSignDialog$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
