/*
 * AspectJ around-closure for video clicks. run reads the listener, view and join point from the
 * state array, calls NewsVideoView$2.onClickAdvice and returns null.
 */
package com.quavolix.news.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsVideoClickClosure extends AroundClosure {
    public NewsVideoClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] previousClosureAndState = this.state;
        NewsVideoView$2.onClickAdvice((NewsVideoView$2) previousClosureAndState[0], (View) previousClosureAndState[1], (JoinPoint) previousClosureAndState[2]);
        return null;
    }
}
