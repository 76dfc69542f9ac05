/*
 * AspectJ around-closure for a tap on a special card's more area; run casts the three captured
 * slots and calls BlockMoreListener's static onClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlockMoreClosure extends AroundClosure {
    public BlockMoreClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses this.state from the constructor, not run's argument, so the order must be listener,
        // view, join point.
        Object[] allState = this.state;

        BlockMoreListener blockMoreListener = (BlockMoreListener) allState[0];
        View view = (View) allState[1];
        JoinPoint joinPoint = (JoinPoint) allState[2];

        BlockMoreListener.onClick(blockMoreListener, view, joinPoint);
        return null;
    }
}
