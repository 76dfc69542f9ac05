/*
 * AspectJ around-closure for share-item clicks. run reads the listener, view and join point from
 * the state array, in that order, calls ShareItemClickListener.handleClick and returns null.
 */
package com.quavolix.news.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareItemClickClosure extends AroundClosure {
    public ShareItemClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] previousClosureAndState = this.state;
        ShareItemClickListener.handleClick((ShareItemClickListener) previousClosureAndState[0], (View) previousClosureAndState[1], (JoinPoint) previousClosureAndState[2]);
        return null;
    }
}
