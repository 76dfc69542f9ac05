/*
 * Relays a nickname tap from the around advice to NameClickListener.handleNameClick. It expects
 * the state as listener, view and join point, in that order, and ignores run's argument.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NameClickClosure extends AroundClosure {

    public NameClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state_ = state;
        NameClickListener.handleNameClick((com.oblatia.seeyoubaby.message.ui.adapter.NameClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }
}
