/*
 * Keeps the item view, the clicked View and its JoinPoint in the closure state. When the around
 * aspect invokes run, it passes them to FeedsTabVideoItemView.onClickBody and returns null.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedsTabVideoItemView$ClickClosure extends AroundClosure {
    public FeedsTabVideoItemView$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedsTabVideoItemView.onClickBody((FeedsTabVideoItemView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
