package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of DeleteClickListener (a row delete button) that the app's aspect runs around.
 */
class OnItemClickClosure extends AroundClosure {
    OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        DeleteClickListener.handleDelete((DeleteClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
