/*
 * Lets an AspectJ handler run a woven WifiInfo.getBSSID call. The state array must hold the
 * controller, the WifiInfo and the join point, in that order. run ignores its args and returns the
 * BSSID produced by getBssidAdvice.
 */
package com.oblatia.framework.wifi;

import android.net.wifi.WifiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 执行被织入的 WifiInfo#getBSSID 调用
 */

public class GetBssidClosure extends AroundClosure{
    public GetBssidClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WifiStatController controller = (WifiStatController) state[0];
        WifiInfo info = (WifiInfo) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        Object ret = WifiStatController.getBssidAdvice(controller, info, joinPoint);
        return ret;
    }
}
