/*
 * Adapts the reply-bar click to AspectJ's around-advice closure. run unpacks the stored state
 * array as listener, clicked view and join point, forwards them to ReplyClickListener.handleClick
 * and returns null.
 */
package com.quavolix.news.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] previousClosureAndState = this.state;
        ReplyClickListener.handleClick((ReplyClickListener) previousClosureAndState[0], (View) previousClosureAndState[1], (JoinPoint) previousClosureAndState[2]);
        return null;
    }
}
