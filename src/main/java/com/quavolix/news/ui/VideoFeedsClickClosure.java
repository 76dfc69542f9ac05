/*
 * AspectJ around-closure whose run calls VideoFeedsActivity.onClick_aroundBody0 with the activity,
 * view and join point held in its state.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoFeedsClickClosure extends AroundClosure {
    public VideoFeedsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // The ajc$args array is unused, and null is returned.
        Object[] state = this.state;
        VideoFeedsActivity.onClick_aroundBody0((VideoFeedsActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
