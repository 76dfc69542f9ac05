/*
 * AspectJ around-closure that calls NewsDetailVideoActivity$2.onClick_aroundBody0 with the
 * listener, view and join point from its state.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoDetailClickClosure2 extends AroundClosure {
    public VideoDetailClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ajc$args) {
        // The ajc$args array is ignored; state slots 0 to 2 are cast in order.
        Object[] state = this.state;
        NewsDetailVideoActivity$2.onClick_aroundBody0((NewsDetailVideoActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
