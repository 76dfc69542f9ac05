/*
 * AspectJ around-closure whose run casts its captured state to an ItemViewListener, a View and a
 * JoinPoint and calls ItemViewListener's static onClick with them.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemViewClosure extends AroundClosure {
    public ItemViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Slots come from the constructor's array in the order listener, view, join point; a
        // different order fails at the casts.
        Object[] allState = this.state;
        ItemViewListener listener = (ItemViewListener) allState[0];
        View view = (View) allState[1];
        JoinPoint joinPoint = (JoinPoint) allState[2];
        ItemViewListener.onClick(listener, view, joinPoint);
        return null;
    }
}
