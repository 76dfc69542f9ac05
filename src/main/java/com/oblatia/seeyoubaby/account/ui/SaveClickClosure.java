package com.oblatia.seeyoubaby.account.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of SaveClickListener's click: the advice runs its body.
 */
class SaveClickClosure extends AroundClosure {
    SaveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaveClickListener.handleClick((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
