/*
 * An AspectJ around-closure whose run unpacks its stored state, in the order listener, view, join
 * point, and calls PlayButtonClickListener.dispatchClick; it ignores run's own args and returns
 * null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClick3Closure extends AroundClosure {
    public ItemClick3Closure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlayButtonClickListener.dispatchClick((PlayButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
