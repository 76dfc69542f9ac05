/*
 * AspectJ around closure keeping a VideoMobileNetworkLayoutClickListener, the clicked View and a
 * JoinPoint in its state array; run ignores its args, passes these to playWithMobileNetAdvice and
 * returns null.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoMobileNetworkLayout1Closure extends AroundClosure {
    public VideoMobileNetworkLayout1Closure(Object [] state) {
        super(state);
    }

    @Override
    public Object run(Object [] args) {
        Object [] state = this.state;
        VideoMobileNetworkLayoutClickListener.playWithMobileNetAdvice((VideoMobileNetworkLayoutClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
