/*
 * AspectJ around-closure for the video preview's play click: run ignores its args, casts state to
 * listener, view and join point, calls PlayClickListener.onClickAdvice and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayClickClosure extends AroundClosure {
    public PlayClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewVideoItemFragment.PlayClickListener.onClickAdvice((PreviewVideoItemFragment.PlayClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
