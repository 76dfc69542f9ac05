/*
 * Holds a click's listener, view and join point so an around aspect can later run
 * ContentClickListener.handleClick with them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClickClosure extends AroundClosure {

    public DetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // args are ignored. The casts require state to be exactly listener, View, JoinPoint, in
        // that order.
        ContentClickListener.handleClick(
                (ContentClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
