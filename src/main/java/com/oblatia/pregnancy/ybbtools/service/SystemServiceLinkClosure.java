/*
 * Carries the service, context, service name and join point so around advice can call run, which
 * does the real getSystemService lookup and returns its result.
 */
package com.oblatia.pregnancy.ybbtools.service;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceLinkClosure extends AroundClosure {


    public SystemServiceLinkClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FloatingLayerService.fetchSystemService((FloatingLayerService) state[0],
                (Context) state[1], (java.lang.String) state[2], (JoinPoint) state[3]);
    }
}
