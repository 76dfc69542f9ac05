/*
 * Closure that resumes an intercepted click on RecordSavingFragment.DetailClickListener by passing
 * the captured listener, view and join point to onClickAroundBody.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordSavingFragmentClickCAspect extends AroundClosure {
    public RecordSavingFragmentClickCAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordSavingFragment.DetailClickListener.onClickAroundBody(
                (RecordSavingFragment.DetailClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // The click body returns nothing, so run always yields null.
        return null;
    }
}
