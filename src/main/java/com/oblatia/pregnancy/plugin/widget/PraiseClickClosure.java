/*
 * Unpacks a state array of a PraiseButton$2, a view and a join point, passes them in that order to
 * PraiseButton$2.onClick_aroundBody0 when run, and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PraiseClickClosure extends AroundClosure {
    public PraiseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        PraiseButton$2.onClick_aroundBody0((PraiseButton$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
