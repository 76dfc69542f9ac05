package com.oblatia.ecomain.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionDoubleHolder$1 (a favourites' two-column goods) that the app's click aspect runs around.
 */
class CollectionClickClosure extends AroundClosure {
    CollectionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionDoubleHolder$1.onClickAdvice((CollectionDoubleHolder$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
