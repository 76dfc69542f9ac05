/*
 * Lets the click aspect resume a content click by calling the listener's click body.
 */
package com.oblatia.monitor.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body of {@link ContentClickListener}.
 */
public class ContentClickClosure extends AroundClosure {

    public ContentClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the constructor's state array, not args, in this order: listener, view, then join
        // point.
        ContentClickListener.onContentClickAdvice((ContentClickListener) this.state[0], (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
