/*
 * Wraps the click body of NewsDetailImageReviewActivity$3, the "more" button share action, as an
 * AspectJ around-closure for WovenClick.run.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageReviewShare3Closure extends AroundClosure {
    public ImageReviewShare3Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // Unpacks listener, view and join point from state slots 0 to 2 and ignores the ajc$args
        // array.
        Object[] state = this.state;
        NewsDetailImageReviewActivity$3.onClick_aroundBody0((NewsDetailImageReviewActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
