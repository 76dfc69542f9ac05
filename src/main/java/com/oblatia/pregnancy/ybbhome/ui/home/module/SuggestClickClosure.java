/*
 * Resumes a suggestion "more" click for AspectJ around advice: run reads the listener, the view
 * and the join point from state, in that order, and calls trackSuggestClick, returning null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestClickClosure extends AroundClosure {

    public SuggestClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SuggestClickListener listener = (SuggestClickListener)state[0];
        View view = (View)state[1];
        SuggestClickListener.trackSuggestClick( listener, view, (JoinPoint) state[2]);
        return null;
    }
}
