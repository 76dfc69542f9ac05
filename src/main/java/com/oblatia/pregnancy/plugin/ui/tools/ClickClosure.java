/*
 * Replays a track row click for AspectJ around advice by unpacking the listener, view and join
 * point at indexes 0 to 2 and calling ClickHandlerWrapper.performClick; run returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickHandlerWrapper.performClick((ClickHandlerWrapper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
