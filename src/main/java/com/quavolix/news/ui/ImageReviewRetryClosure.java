/*
 * Wraps the loading-view retry click body as an AspectJ around-closure, passed by the
 * NewsDetailImageReviewActivity$5 listener to WovenClick.run.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageReviewRetryClosure extends AroundClosure {
    public ImageReviewRetryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // State index 0 is the listener, 1 the tapped view, 2 the join point; run returns null
        // because the body is void.
        Object[] state = this.state;
        NewsDetailImageReviewActivity$5.onClick_aroundBody0((NewsDetailImageReviewActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
