/*
 * Holds the dialog, the clicked view and the join point for the click aspect and, when run, passes
 * them to DialogSelectLuckyBag.handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] ajc$state) {
        super(ajc$state);
    }

    @Override
    public Object run(Object[] ajc$state) {
        Object[] state = this.state;
        DialogSelectLuckyBag.handleClick((DialogSelectLuckyBag) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
