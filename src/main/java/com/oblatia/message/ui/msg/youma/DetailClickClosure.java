/*
 * Runs the detail-button body for a click routed through AspectJFixAspect, unpacking the listener,
 * view and join point that DetailClickListener.onClick stored.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClickClosure extends AroundClosure {

    public DetailClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are read in the order DetailClickListener.onClick wrote them: listener, view,
        // join point.
        Object[] state = this.state;
        DetailClickListener.onClickAdvice((DetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;

    }
}
