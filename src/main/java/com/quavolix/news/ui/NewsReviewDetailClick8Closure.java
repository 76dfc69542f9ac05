/*
 * AspectJ around-closure that calls NewsReviewDetailActivity$8.showReplyPanelIfLoaded with the
 * listener, view and join point stored in its state.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsReviewDetailClick8Closure extends AroundClosure {
    public NewsReviewDetailClick8Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // The slot order must match the body's parameters; null is returned since the body is
        // void.
        Object[] state = this.state;
        NewsReviewDetailActivity$8.showReplyPanelIfLoaded((NewsReviewDetailActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
