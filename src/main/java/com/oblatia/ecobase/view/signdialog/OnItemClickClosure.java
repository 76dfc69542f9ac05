package com.oblatia.ecobase.view.signdialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EcoSignDialog$2 (the sign-in dialog's sign button) that the app's aspect runs around.
 */
class OnItemClickClosure extends AroundClosure {
    OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EcoSignDialog$2.handleSignClick((EcoSignDialog$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
