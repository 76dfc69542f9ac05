/*
 * AspectJ around-closure for the apply button: run ignores its args, casts the stored state to
 * listener, view and join point, calls confirmSelection with them and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyClickClosure extends AroundClosure {
    public ApplyClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PictureSelectActivity.ApplyClickListener.confirmSelection((PictureSelectActivity.ApplyClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
