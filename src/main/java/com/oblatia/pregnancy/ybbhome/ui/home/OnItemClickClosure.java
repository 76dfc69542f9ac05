/*
 * Forwards an around-advice proceed call to BaseHomePageFragment$15.runClick, taking the listener,
 * view and join point from state slots 0, 1 and 2, and always returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnItemClickClosure extends AroundClosure {
    public OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseHomePageFragment$15.runClick((BaseHomePageFragment$15) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
