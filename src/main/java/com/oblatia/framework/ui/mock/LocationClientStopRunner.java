/*
 * AspectJ around-closure; run ignores its argument array, passes the MockLocationActivity$5,
 * AMapLocationClient and JoinPoint from state slots 0 to 2 to
 * MockLocationActivity$5.runGlobalLocation, and returns null, letting its Throwable propagate.
 */
package com.oblatia.framework.ui.mock;

import com.amap.api.location.AMapLocationClient;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationClientStopRunner extends AroundClosure {
    public LocationClientStopRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) throws Throwable {
        Object[] state=this.state;
        MockLocationActivity$5.runGlobalLocation((MockLocationActivity$5)state[0],(AMapLocationClient)state[1],(JoinPoint)state[2]);
        return null;
    }
}
