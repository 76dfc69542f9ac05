/*
 * Holds a feedback click's handler, view and join point and, when run, forwards them in that order
 * to ReviewClickHandler.onClickAdvice, returning null.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReviewClickClosure extends AroundClosure {
    public ReviewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        com.quavolix.news.ui.helper.ReviewClickHandler.onClickAdvice((ReviewClickHandler) state[0], (View) state[1], 
                (JoinPoint) state[2]);
        return null;
    }
}
