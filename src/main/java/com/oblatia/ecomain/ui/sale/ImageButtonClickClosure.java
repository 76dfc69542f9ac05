package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of ImageButtonClickListener (the channel list's fold button) that the app's aspect
 * runs around.
 */
class ImageButtonClickClosure extends AroundClosure {
    ImageButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ImageButtonClickListener.onClickAdvice((ImageButtonClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
