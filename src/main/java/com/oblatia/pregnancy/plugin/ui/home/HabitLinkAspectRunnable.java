/*
 * Around-closure whose run calls HabitLinkClickListener.performLinkClick with the listener, the
 * view and the join point taken from its state.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitLinkAspectRunnable extends AroundClosure {
    public HabitLinkAspectRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HabitLinkClickListener.performLinkClick((HabitLinkClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
