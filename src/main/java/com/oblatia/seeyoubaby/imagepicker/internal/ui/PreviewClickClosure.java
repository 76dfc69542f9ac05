/*
 * AspectJ around-closure for the preview button: run ignores its args, casts state to listener,
 * view and join point, calls openSelectedPreview with them and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickClosure extends AroundClosure {
    public PreviewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PictureSelectActivity.PreviewClickListener.openSelectedPreview((PictureSelectActivity.PreviewClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
