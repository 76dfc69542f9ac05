/*
 * Lets around advice go on into the static suggestion-click body. The state array holds six slots:
 * the listener, the adapter view, the clicked view, the boxed position, the boxed id and the join
 * point.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * The suggestion click body of NewTabSearchFragment$2 that the app's aspect runs around.
 */
class MoreUrlClickClosure extends AroundClosure {
    MoreUrlClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        // Each cast must match the slot order the closure was built with, or it throws
        // ClassCastException. The body returns nothing, so run returns null.
        NewTabSearchFragment$2.handleSuggestItemClick((NewTabSearchFragment$2) args[0], (AdapterView) args[1],
                (View) args[2], Conversions.intValue(args[3]), Conversions.longValue(args[4]), (JoinPoint) args[5]);
        return null;
    }
}
