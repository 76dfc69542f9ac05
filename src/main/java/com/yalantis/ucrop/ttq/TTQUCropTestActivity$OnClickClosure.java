/*
 * Around closure whose run unpacks the listener, view and join point from its state array, in that
 * order, and runs the listener's onClickBody, returning null because a click has no result.
 */
package com.yalantis.ucrop.ttq;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TTQUCropTestActivity$OnClickClosure extends AroundClosure {
    public TTQUCropTestActivity$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TTQUCropTestActivity$GalleryClickListener.onClickBody((TTQUCropTestActivity$GalleryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
