package com.oblatia.seeyoubaby.circle.activity;

import com.amap.api.location.AMapLocationClient;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Runs aroundGlobalLocation with the activity, the AMapLocationClient and a JoinPoint from state. It may
 * throw any Throwable.
 */
public class LocationSearchAmapBClickInvoker extends AroundClosure {
    public LocationSearchAmapBClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // Unlike the other invokers, run declares Throwable.
        Object[] state = this.state;
        LocationSearchActivity.aroundGlobalLocation((LocationSearchActivity)state[0], (AMapLocationClient)state[1], (JoinPoint)state[2]);
        return null;
    }
}
