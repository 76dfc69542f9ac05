/*
 * Holds one SearchFirstClickListener click as listener, view and join point for the aspect's
 * around advice, and when run passes them in that order to the listener's static click body.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchFirstClickClosure extends AroundClosure {

    public SearchFirstClickClosure(Object[] methodArgs) {
        super(methodArgs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchFirstClickListener listener = (SearchFirstClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SearchFirstClickListener.handleClick_aroundBody0(listener, view, joinPoint);
        return null;
    }

}
