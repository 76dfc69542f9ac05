/*
 * Carries a getSystemService call's arguments into the AspectJ around-advice and performs that
 * call when run.
 */
package com.oblatia.framework.ui.helper;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScreenUtilsClosure extends AroundClosure {
    public ScreenUtilsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are ignored; the state captured at construction is used, in the
        // order context, service name, join point.
        Object[] state = this.state;
        return ScreenUtils.getSystemServiceInternal((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
