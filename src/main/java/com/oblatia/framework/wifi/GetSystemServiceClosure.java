/*
 * Lets an AspectJ handler run a woven Context.getSystemService call. The state array must hold the
 * controller, the Context, the service name and the join point, in that order. run ignores its
 * args and returns the service object, for example the WifiManager for the wifi service.
 */
package com.oblatia.framework.wifi;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 执行被织入的 Context#getSystemService 调用
 */

public class GetSystemServiceClosure extends AroundClosure{
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WifiStatController controller = (WifiStatController) state[0];
        Context context = (Context) state[1];
        String service = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        Object ret = WifiStatController.getSystemServiceAdvice(controller, context, service, joinPoint);
        return ret;
    }
}
