/*
 * Closure for the back button of RecommendFollowFragment. It unpacks the listener, the view and
 * the join point from its state array, calls RecommendFollowFragment$1.handleBackClick, and
 * returns null.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendBackClickClosure extends AroundClosure {
    public RecommendBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecommendFollowFragment$1.handleBackClick((RecommendFollowFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
