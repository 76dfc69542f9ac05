/*
 * Holds a listener, a view and a join point in that order, and when run passes them to
 * ShareAndCollectionClickListener.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareCollectionClickClosure extends AroundClosure {
    public ShareCollectionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        ShareAndCollectionClickListener.handleClick((ShareAndCollectionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
