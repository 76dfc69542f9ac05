/*
 * AspectJ around-closure for tag clicks. run reads listener, view and join point from the state
 * array in that order, calls NewsTagClickListener.handleClick and returns null.
 */
package com.quavolix.news.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsTagClickClosure extends AroundClosure {
    public NewsTagClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] previousClosureAndState = this.state;
        NewsTagClickListener.handleClick((NewsTagClickListener) previousClosureAndState[0], (View) previousClosureAndState[1], (JoinPoint) previousClosureAndState[2]);
        return null;
    }
}
