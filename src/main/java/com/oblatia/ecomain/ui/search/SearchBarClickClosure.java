/*
 * Lets around advice go on into the static search-bar tracking body, with slot 0 the listener,
 * slot 1 the view and slot 2 the join point.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewSearchResultBFragment$1 that the app's aspect runs around.
 */
class SearchBarClickClosure extends AroundClosure {
    SearchBarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The body is void, so null is the only result run gives the advice.
        Object[] args = this.state;
        NewSearchResultBFragment$1.trackSearchBarClick((NewSearchResultBFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
