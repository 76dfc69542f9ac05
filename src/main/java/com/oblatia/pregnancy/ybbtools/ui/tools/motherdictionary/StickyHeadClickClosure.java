/*
 * Holds the arguments of a StickyHeadContainer$1 click so an around advice can later run its
 * static onClick with them.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StickyHeadClickClosure extends AroundClosure {
    public StickyHeadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the constructor's array, not the run argument. The slots are, in order, the
        // listener, the view and the join point.
        StickyHeadContainer$1.onClick((StickyHeadContainer$1)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
