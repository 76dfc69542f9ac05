/*
 * AspectJ around-closure; run ignores its argument array, passes the MockLocationActivity$5,
 * AMapLocationClient and JoinPoint from state slots 0 to 2 to
 * MockLocationActivity$5.startLocationAdvice, and returns null.
 */
package com.oblatia.framework.ui.mock;

import com.amap.api.location.AMapLocationClient;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationClientStartRunner extends AroundClosure {
    public LocationClientStartRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        MockLocationActivity$5.startLocationAdvice((MockLocationActivity$5)state[0],(AMapLocationClient)state[1],(JoinPoint)state[2]);
        return null;
    }
}
