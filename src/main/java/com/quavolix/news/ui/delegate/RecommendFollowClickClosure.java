/*
 * Wraps an avatar click as an AspectJ around closure: run ignores its args and calls
 * RecommendFollowDelegate.openUserProfile with the delegate, View and JoinPoint from state[0..2].
 */
package com.quavolix.news.ui.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendFollowClickClosure extends AroundClosure{

    public RecommendFollowClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        RecommendFollowDelegate.openUserProfile((RecommendFollowDelegate) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
