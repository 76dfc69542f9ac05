/*
 * AspectJ around closure whose run ignores its args and returns VideoDragRelativeLayout.initView
 * called with the stored Context, String and JoinPoint; no layout instance is passed.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoDragRelativeLayoutClosure extends AroundClosure {
    public VideoDragRelativeLayoutClosure(Object [] state) {
        super(state);
    }

    @Override
    public Object run(Object [] args) {
        Object [] state = this.state;
        return VideoDragRelativeLayout.initView((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
