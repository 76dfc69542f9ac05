/*
 * Holds a click's listener, view and join point so an around aspect can later run
 * ArticleClickListener.handleClick with them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowHeadClickClosure extends AroundClosure {

    public ShowHeadClickClosure(Object[] state) {
        super(state);
    }

    // Runs the original click body once the aspect proceeds.
    @Override
    public Object run(Object[] args) {
        // args are ignored. state must be listener, View, JoinPoint, in that order, and null is
        // returned because the body is void.
        ArticleClickListener.handleClick(
                (ArticleClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
