/*
 * AspectJ around-closure for a tap on a special card's second entry; run unpacks the captured
 * state and calls SecondItemListener's static onClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecondItemClosure extends AroundClosure {
    public SecondItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array captured at construction, ordered listener, view, join point, not the
        // argument passed to run.
        Object[] allState = this.state;

        SecondItemListener secondItemListener = (SecondItemListener) allState[0];
        View view = (View) allState[1];
        JoinPoint joinPoint = (JoinPoint) allState[2];

        SecondItemListener.onClick(secondItemListener, view, joinPoint);
        return null;
    }
}
