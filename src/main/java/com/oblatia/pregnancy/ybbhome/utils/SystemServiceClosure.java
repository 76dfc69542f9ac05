/*
 * An AspectJ around-closure that performs PlayerControlHelper's wrapped getSystemService call,
 * using the state array it was built with.
 */
package com.oblatia.pregnancy.ybbhome.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * getSystemService 调用的切面闭包
 */
public class SystemServiceClosure extends AroundClosure {

    public SystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        // The state must hold the helper, context, service name and join point in that order, as
        // built in requestFocus. The params argument is not used.
        return  PlayerControlHelper.fetchSystemService((PlayerControlHelper)state[0], (Context)state[1], (String)state[2], (JoinPoint)state[3]);
    }
}
