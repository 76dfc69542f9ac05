/*
 * Runs the back-click body for a click routed through AspectJFixAspect, unpacking the listener,
 * view and join point that BackClickListener.onClick stored in its state array.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order is listener, view, join point. It must match the array built in
        // BackClickListener.onClick, or the casts fail.
        Object[] state = this.state;
        BackClickListener.onClickAdvice((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;

    }
}
