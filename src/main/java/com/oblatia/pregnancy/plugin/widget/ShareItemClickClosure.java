/*
 * Unpacks a listener, a view and a join point in that order and passes them to
 * ShareItemClickListener.handleClick; since run declares Throwable, what handleClick throws
 * reaches the caller unchanged.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareItemClickClosure extends AroundClosure {
    public ShareItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) throws Throwable {
        Object[] state = this.state;
        ShareItemClickListener.handleClick((ShareItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
