package com.oblatia.ecomain.ui.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NextBrandClickClosure (the footer's next brand button) that the app's aspect runs around.
 */
class NextBrandClickAjcClosure extends AroundClosure {
    NextBrandClickAjcClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NextBrandClickClosure.openNextBrand((NextBrandClickClosure) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
