/*
 * Carries an invite-close click through the around-advice and, when run, forwards it to
 * InviteCloseClickListener.handleCloseClick.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InviteCloseClickClosure extends AroundClosure {
    public InviteCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored; state must hold listener, view and join point in that
        // order.
        Object[] state = this.state;
        InviteCloseClickListener.handleCloseClick(
                (InviteCloseClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
