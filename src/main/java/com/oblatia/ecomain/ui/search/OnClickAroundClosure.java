/*
 * Lets around advice go on into the listener's static marketing-click body, with slot 0 the
 * listener, slot 1 the view and slot 2 the join point.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of OpenMarketingClickListener that the app's aspect runs around.
 */
class OnClickAroundClosure extends AroundClosure {
    OnClickAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The body is void, so null is the only result run gives the advice.
        Object[] args = this.state;
        OpenMarketingClickListener.openMarketing_aroundBody((OpenMarketingClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
