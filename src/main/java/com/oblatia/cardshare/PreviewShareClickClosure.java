/*
 * Holds the listener, clicked view and join point for AspectJFixAspect. run ignores its argument,
 * reads that state in order, calls dispatchShareClick so that running it performs the share click,
 * and returns null.
 */
package com.oblatia.cardshare;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewShareClickClosure extends AroundClosure {
    public PreviewShareClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewShareClickListener previewShareClickListener = (PreviewShareClickListener) state[0];
        PreviewShareClickListener.dispatchShareClick(previewShareClickListener, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
