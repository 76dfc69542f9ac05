/*
 * An AspectJ around closure for the week tips share click: run takes the fragment, the clicked
 * view and the join point from its state array, in that order, calls dispatchShareClick and
 * returns null.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeekTipsClickJoinPoint extends AroundClosure {

    public WeekTipsClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewHomeMotherTipsByWeekFragment.dispatchShareClick((NewHomeMotherTipsByWeekFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
