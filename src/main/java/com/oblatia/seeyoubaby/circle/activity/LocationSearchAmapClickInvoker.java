package com.oblatia.seeyoubaby.circle.activity;

import com.amap.api.location.AMapLocationClient;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Starts location through performStartLocation. state holds the activity, an AMapLocationClient
 * and a JoinPoint, not a View.
 */
public class LocationSearchAmapClickInvoker extends AroundClosure {
    public LocationSearchAmapClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Returns null because the target returns nothing.
        Object[] state = this.state;
        LocationSearchActivity.performStartLocation((LocationSearchActivity)state[0], (AMapLocationClient)state[1], (JoinPoint)state[2]);
        return null;
    }
}
