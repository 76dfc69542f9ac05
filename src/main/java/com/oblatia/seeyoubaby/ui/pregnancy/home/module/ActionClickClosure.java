/*
 * Holds a click's listener, view and join point so an around aspect can later run
 * MotherArticleClickListener.handleClick with them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {

    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // args are ignored. state must hold the listener, the View and the JoinPoint in that
        // order, or these casts throw ClassCastException.
        MotherArticleClickListener.handleClick(
                (MotherArticleClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        // The click body is void, so proceeding yields null.
        return null;
    }
}
