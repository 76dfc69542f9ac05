/*
 * Wraps the back-button click body as an AspectJ around-closure, which the
 * NewsDetailImageReviewActivity$2 listener hands to WovenClick.run as a constructor reference.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageReviewBackClosure extends AroundClosure {
    public ImageReviewBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // Reads the captured state as listener, clicked view and join point, in that order; the
        // ajc$args array is not used.
        Object[] state = this.state;
        NewsDetailImageReviewActivity$2.onClick_aroundBody0((NewsDetailImageReviewActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
