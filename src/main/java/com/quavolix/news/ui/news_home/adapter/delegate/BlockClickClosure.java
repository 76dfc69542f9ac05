/*
 * AspectJ around-closure for a tap on a special card's block area; its run unpacks the captured
 * state and calls BlockClickListener's static onClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlockClickClosure extends AroundClosure {
    public BlockClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array given to the constructor, not run's argument, so the slots must hold
        // listener, view and join point in that order.
        Object[] allState = this.state;
        BlockClickListener blockClickListener = (BlockClickListener) allState[0];
        View view = (View) allState[1];
        JoinPoint joinPoint = (JoinPoint) allState[2];
        BlockClickListener.onClick(blockClickListener, view, joinPoint);
        return null;
    }
}
