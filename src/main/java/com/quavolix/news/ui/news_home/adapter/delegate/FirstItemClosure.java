/*
 * AspectJ around-closure for a tap on a special card's first entry; run unpacks the captured state
 * and calls FirstItemListener's static onClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FirstItemClosure extends AroundClosure {
    public FirstItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array captured at construction, ordered listener, view, join point, not the
        // argument given to run.
        Object[] allState = this.state;

        FirstItemListener firstItemListener = (FirstItemListener) allState[0];
        View view = (View) allState[1];
        JoinPoint joinPoint = (JoinPoint) allState[2];

        FirstItemListener.onClick(firstItemListener, view, joinPoint);
        return null;
    }
}
