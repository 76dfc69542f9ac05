/*
 * AspectJ around-closure whose run casts its captured state to an ItemLongClickListener, a View
 * and a JoinPoint and calls ItemLongClickListener's static onClick with them.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemLongClickClosure extends AroundClosure {
    public ItemLongClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the constructor's array, not run's argument; run always returns null whatever the
        // static onClick does.
        Object[] allState = this.state;
        ItemLongClickListener listener = (ItemLongClickListener) allState[0];
        View view = (View) allState[1];
        JoinPoint joinPoint = (JoinPoint) allState[2];
        ItemLongClickListener.onClick(listener, view, joinPoint);
        return null;
    }
}
