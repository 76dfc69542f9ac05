package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of ContainerClickListener (the channel list's background, closing it) that the app's aspect runs around.
 */
class OnItemClickClosure extends AroundClosure {
    OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ContainerClickListener.onClickAdvice((ContainerClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
