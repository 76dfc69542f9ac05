/*
 * AspectJ around-closure that unpacks listener, view and join point from its state and calls
 * NewsReviewDetailActivity$4.openNewsDetailLink with them.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsReviewDetailClick4Closure extends AroundClosure {
    public NewsReviewDetailClick4Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // The ajc$args array is ignored, and null is returned because the body is void.
        Object[] state = this.state;
        NewsReviewDetailActivity$4.openNewsDetailLink((NewsReviewDetailActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
