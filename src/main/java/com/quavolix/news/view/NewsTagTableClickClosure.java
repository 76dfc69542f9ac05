/*
 * AspectJ around-closure for tag-table clicks. run reads the listener, view and join point from
 * the state array, in that order, passes them to NewsTagTableLayout$1.onClickAdvice and returns
 * null.
 */
package com.quavolix.news.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsTagTableClickClosure extends AroundClosure {
    public NewsTagTableClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] previousClosureAndState = this.state;
        NewsTagTableLayout$1.onClickAdvice((NewsTagTableLayout$1) previousClosureAndState[0], (View) previousClosureAndState[1], (JoinPoint) previousClosureAndState[2]);
        return null;
    }
}
