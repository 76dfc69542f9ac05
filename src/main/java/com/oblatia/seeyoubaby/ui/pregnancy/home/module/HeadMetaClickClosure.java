/*
 * Holds a click's listener, view and join point so an around aspect can later run
 * HeadMetaModule$HeadClickListener.handleClick with them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeadMetaClickClosure extends AroundClosure {

    public HeadMetaClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // args are ignored. state order must be listener, View, JoinPoint, or a cast fails with
        // ClassCastException.
        HeadMetaModule$HeadClickListener.handleClick(
                (HeadMetaModule$HeadClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
