package com.oblatia.seeyoubaby.circle.activity;

import com.amap.api.location.AMapLocationClient;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Starts location through performStartLocation. state holds the activity, an AMapLocationClient
 * and a c, not a View.
 */
public class LocationSearchAmapClickInvoker extends a_2 {
    public LocationSearchAmapClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Returns null because the target returns nothing.
        Object[] state = this.state;
        LocationSearchActivity.performStartLocation((LocationSearchActivity)state[0], (AMapLocationClient)state[1], (c)state[2]);
        return null;
    }
}
