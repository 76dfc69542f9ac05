/*
 * An AroundClosure that unpacks its stored [listener, view, joinPoint] array into
 * ReceiveSwitchClick.handleClick and returns null, since the click handler is void.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReceiveSwitchClickClosure extends AroundClosure {
    public ReceiveSwitchClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        ReceiveSwitchClick.handleClick((ReceiveSwitchClick) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
