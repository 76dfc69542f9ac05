/*
 * Keeps the listener, the clicked view and the join point in the runtime's state array. When the
 * advice proceeds, run passes them, in that order, to the static style-switch body.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewSearchResultFragment$5 that the app's aspect runs around.
 */
class NewSearchResultFragment$5$AjcClosure1 extends AroundClosure {
    NewSearchResultFragment$5$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // run reads the array stored by the constructor and ignores its own parameter.
        Object[] args = this.state;
        NewSearchResultFragment$5.onStyleSwitchClickBody((NewSearchResultFragment$5) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
