package com.oblatia.ecomain.view.searchpop.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SearchPopUpsView$2 (the search pop-up's close button) that the app's aspect runs around.
 */
class OnItemClickClosure extends AroundClosure {
    OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SearchPopUpsView$2.handleClick((SearchPopUpsView$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
