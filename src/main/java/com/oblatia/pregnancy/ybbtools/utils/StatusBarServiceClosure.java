/*
 * Wraps the Context.getSystemService call for the aspect: run ignores its argument and forwards
 * the context, service name and join point stored at construction to
 * ActivityUtils.getSystemService.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatusBarServiceClosure extends AroundClosure {
    public StatusBarServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ActivityUtils.getSystemService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
