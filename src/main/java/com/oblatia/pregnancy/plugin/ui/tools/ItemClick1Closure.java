/*
 * An AspectJ around-closure whose run unpacks its stored state, in the order listener, view, join
 * point, and calls ModuleClickListener.dispatchClick; it ignores run's own args and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClick1Closure extends AroundClosure {
    public ItemClick1Closure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ModuleClickListener.dispatchClick((ModuleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
