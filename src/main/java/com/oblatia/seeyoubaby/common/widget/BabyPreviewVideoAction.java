/*
 * AspectJ around-closure whose run passes its state array (listener, clicked View, JoinPoint) to
 * BabyPreviewVideoView$1.onClickBody and returns null, since the wrapped click method returns
 * nothing.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyPreviewVideoAction extends AroundClosure {

    public BabyPreviewVideoAction(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyPreviewVideoView$1.onClickBody((BabyPreviewVideoView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        Object retVal = null;
        return retVal;
    }
}
