/*
 * Closure that resumes an intercepted click on RecordSavingHeaderHolder.AllRetryClickListener by
 * passing the captured listener, view and join point to onClickAroundBody.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordSavingClickAAspect extends AroundClosure {
    public RecordSavingClickAAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordSavingHeaderHolder.AllRetryClickListener.onClickAroundBody(
                (RecordSavingHeaderHolder.AllRetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The click body returns nothing, so run always yields null.
        return null;
    }
}
