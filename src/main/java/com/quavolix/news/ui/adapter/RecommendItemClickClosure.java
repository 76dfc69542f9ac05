/*
 * Closure that runs the recommendation grid click: it reads the listener, AdapterView, view, boxed
 * position, boxed id and join point from state slots 0 to 5 and calls onItemClickAdvice.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecommendItemClickClosure extends AroundClosure {

    public RecommendItemClickClosure(Object[] state) {
        super(state);
    }

    /**
     * Position and id are unboxed with Conversions before the call; the result is always null.
     */
    @Override
    public Object run(Object[] args) {
        ((RecommendItemClickListener) state[0]).onItemClickAdvice((RecommendItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
