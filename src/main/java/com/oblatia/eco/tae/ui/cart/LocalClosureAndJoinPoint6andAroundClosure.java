package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SheepCartFragment$6 (the removed goods record entry) that the app's aspect runs around.
 */
class LocalClosureAndJoinPoint6andAroundClosure extends AroundClosure {
    LocalClosureAndJoinPoint6andAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SheepCartFragment$6.handleRecordClick((SheepCartFragment$6) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
