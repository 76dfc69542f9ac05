package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of NewTabSearchFragment$9 that the app's aspect runs around.
 */
class TaskClickClosure extends AroundClosure {
    TaskClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        NewTabSearchFragment$9.startSearch((NewTabSearchFragment$9) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
