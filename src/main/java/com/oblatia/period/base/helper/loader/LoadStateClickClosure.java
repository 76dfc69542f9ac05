/*
 * Around-advice closure that passes the captured listener, view and join point to
 * LoadStateClickListener.retryIfFailed and returns null, as that method is void.
 */
package com.oblatia.period.base.helper.loader;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadStateClickClosure extends AroundClosure {
    public LoadStateClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        LoadStateClickListener.retryIfFailed((LoadStateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
