/*
 * AspectJ around-closure that calls NewsReviewDetailActivity$6.openPublisherNameError with the
 * listener, view and join point kept in its state.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsReviewDetailClick6Closure extends AroundClosure {
    public NewsReviewDetailClick6Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // Casts each state slot to the body's parameter type in order and ignores ajc$args.
        Object[] state = this.state;
        NewsReviewDetailActivity$6.openPublisherNameError((NewsReviewDetailActivity$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
