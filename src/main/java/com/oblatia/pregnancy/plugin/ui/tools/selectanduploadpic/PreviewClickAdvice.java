/*
 * Closure whose run passes a stored click to SelectAndUploadPicGridAdapter$2.handleClick when an
 * around advice invokes it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickAdvice extends AroundClosure {
    public PreviewClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        // Reads the constructor's array, not run's argument, in the order onClick packed it:
        // listener, view, join point.
        SelectAndUploadPicGridAdapter$2.handleClick((SelectAndUploadPicGridAdapter$2)state1[0], (View)state1[1], (JoinPoint)state1[2]);
        return null;
    }
}
