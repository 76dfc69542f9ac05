/*
 * Carries the listener, clicked view and join point so that AspectJFixAspect can run the preview
 * click body. run ignores its argument, reads that state in this fixed order, calls the empty
 * onClickAspect and returns null.
 */
package com.oblatia.cardshare;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewNoopClickClosure extends AroundClosure {
    public PreviewNoopClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewNoopClickListener previewNoopClickListener = (PreviewNoopClickListener) state[0];
        PreviewNoopClickListener.onClickAspect(previewNoopClickListener, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
