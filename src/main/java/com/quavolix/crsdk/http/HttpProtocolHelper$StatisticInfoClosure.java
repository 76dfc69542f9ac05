/*
 * Carries a HttpProtocolHelper, a Context and a JoinPoint, in that order. On run it passes them to
 * statisticInfoAroundBody, which returns ChannelUtil.getStatisticInfo for that context.
 */
package com.quavolix.crsdk.http;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HttpProtocolHelper$StatisticInfoClosure extends AroundClosure {
    public HttpProtocolHelper$StatisticInfoClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return  HttpProtocolHelper.statisticInfoAroundBody((HttpProtocolHelper)state[0], (Context)state[1],(JoinPoint)state[2] );
    }
    
}
