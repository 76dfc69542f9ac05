/*
 * Closure whose run passes a stored click to SelectAndUploadPicGridAdapter$1.handleClick when an
 * around advice invokes it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.selectanduploadpic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckClickAdvice extends AroundClosure {
    public CheckClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        // Reads the constructor's array, not run's argument, in the order onClick packed it:
        // listener, view, join point.
        SelectAndUploadPicGridAdapter$1.handleClick((SelectAndUploadPicGridAdapter$1)state1[0], (View)state1[1], (JoinPoint)state1[2]);
        return null;
    }
}
