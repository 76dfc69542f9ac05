/*
 * An AspectJ around-closure whose run unpacks its stored state, in the order listener, view, join
 * point, and calls MediaItemClickListener.dispatchClick; it ignores run's own args and returns
 * null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClick2Closure extends AroundClosure {
    public ItemClick2Closure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MediaItemClickListener.dispatchClick((MediaItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
