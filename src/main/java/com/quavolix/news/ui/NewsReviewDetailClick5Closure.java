/*
 * AspectJ around-closure that calls NewsReviewDetailActivity$5.openPublisherAvatarError with the
 * listener, view and join point kept in its state.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsReviewDetailClick5Closure extends AroundClosure {
    public NewsReviewDetailClick5Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // State slots 0, 1 and 2 must hold those three objects in that order; ajc$args is unused.
        Object[] state = this.state;
        NewsReviewDetailActivity$5.openPublisherAvatarError((NewsReviewDetailActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
