/*
 * Wraps a click callback so that AspectJ around advice can call it later. The closure's state
 * holds three slots: the listener, the clicked view and the join point. run unpacks them and calls
 * MyhH5Fragment$1.handleClick, then returns null.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyhH5ClickClosure extends AroundClosure {
    public MyhH5ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MyhH5Fragment$1.handleClick((MyhH5Fragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
