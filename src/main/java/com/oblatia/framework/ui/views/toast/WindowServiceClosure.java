/*
 * Carries a getSystemService call for an AspectJ around advice; run unpacks the toast, context,
 * service name and join point and returns WindowToast.getWindowService's result.
 */
package com.oblatia.framework.ui.views.toast;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindowServiceClosure extends AroundClosure {
    public WindowServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aobj) {
        Object[] state = this.state;
        return WindowToast.getWindowService((WindowToast) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
