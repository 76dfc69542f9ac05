/*
 * Adapts an AspectJ around-advice closure: run ignores its argument array and calls
 * QuavolixVideoView.proceedOriginal with the four captured state values, cast in order.
 */
package com.oblatia.framework.ui.video;

import android.content.Context;

public class QuavolixVideoViewClosure extends org.aspectj.runtime.internal.AroundClosure {
    public QuavolixVideoViewClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        return QuavolixVideoView.proceedOriginal((QuavolixVideoView) this.state[0], (Context) this.state[1], (String) this.state[2], (org.aspectj.lang.JoinPoint) this.state[3]);
    }
}
