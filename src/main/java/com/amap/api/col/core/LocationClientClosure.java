/*
 * Stores the arguments of an AspectJ around advice; run unpacks the saved AiIdentifyState,
 * AMapLocationClient and JoinPoint, calls AiIdentifyState.callLocationClient with them and returns
 * null.
 */
package com.amap.api.col.core;

import com.amap.api.location.AMapLocationClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationClientClosure extends AroundClosure {
    public LocationClientClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiIdentifyState.callLocationClient((AiIdentifyState) state[0], (AMapLocationClient) state[1], (JoinPoint) state[2]);
        return null;
    }
}
