/*
 * AspectJ around-closure; run ignores its argument array, passes the MockLocationActivity,
 * AMapLocationClient and JoinPoint from state slots 0 to 2 to
 * MockLocationActivity.startLocationAdvice, and returns null.
 */
package com.oblatia.framework.ui.mock;

import com.amap.api.location.AMapLocationClient;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationClientSetupRunner extends AroundClosure {
    public LocationClientSetupRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        MockLocationActivity.startLocationAdvice((MockLocationActivity)state[0],(AMapLocationClient)state[1],(JoinPoint)state[2]);
        return null;
    }
}
