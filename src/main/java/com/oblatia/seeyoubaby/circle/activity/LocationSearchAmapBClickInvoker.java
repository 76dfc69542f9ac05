package com.oblatia.seeyoubaby.circle.activity;

import com.amap.api.location.AMapLocationClient;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Runs aroundGlobalLocation with the activity, the AMapLocationClient and a c from state. It may
 * throw any Throwable.
 */
public class LocationSearchAmapBClickInvoker extends a_2 {
    public LocationSearchAmapBClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // Unlike the other invokers, run declares Throwable.
        Object[] state = this.state;
        LocationSearchActivity.aroundGlobalLocation((LocationSearchActivity)state[0], (AMapLocationClient)state[1], (c)state[2]);
        return null;
    }
}
