/*
 * AspectJ around closure whose run ignores its args and returns the result of
 * VideoDragLayout.fetchSystemService, passing the stored layout, Context, String and JoinPoint in
 * that order.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoDragLayoutClosure extends AroundClosure {
    public VideoDragLayoutClosure(Object [] state) {
        super(state);
    }

    @Override
    public Object run(Object [] args) {
        Object [] state = this.state;
        return VideoDragLayout.fetchSystemService((VideoDragLayout) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
