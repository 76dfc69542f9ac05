package com.quavolix.news.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the retry click on the loading view. It unpacks the listener, the view and the join
 * point, then calls RecommendFollowFragment$3.handleRetryClick, which reloads the list, and
 * returns null.
 */
public class RecommendRetryClickClosure extends AroundClosure {
    public RecommendRetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecommendFollowFragment$3.handleRetryClick((RecommendFollowFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
