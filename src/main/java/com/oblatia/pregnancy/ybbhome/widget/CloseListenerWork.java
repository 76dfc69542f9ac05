/*
 * Around-closure for close-button clicks: run reads the three state slots that
 * CloseListener.onClick filled (listener, view, join point, in that order), calls
 * CloseListener.handleClick, ignores args and returns null.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseListenerWork extends AroundClosure {

    public CloseListenerWork(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseListener.handleClick((CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
