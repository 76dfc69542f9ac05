/*
 * Holds a tab click's listener, view and join point for AspectJ around advice; run casts them back
 * in that order, passes them to CustomSlidingTabLayout$1.handleClick, and returns null.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabClickClosure extends AroundClosure {
    public TabClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CustomSlidingTabLayout$1.handleClick((CustomSlidingTabLayout$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
