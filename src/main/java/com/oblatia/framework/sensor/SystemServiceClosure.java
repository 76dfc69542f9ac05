/*
 * Around-advice closure for the sensor service lookup. run unpacks detector, activity, service
 * name and join point in the order ShakeDetector's constructor builds them, and returns the
 * activity's system service.
 */
package com.oblatia.framework.sensor;

import com.oblatia.framework.base.FrameworkActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure
{
    public SystemServiceClosure(Object[] carriedArguments) {
        super(carriedArguments);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] carried = (Object[])state;
        return ShakeDetector.getSystemService((ShakeDetector)carried[0], (FrameworkActivity)carried[1], (String)carried[2], (JoinPoint)carried[3]);
    }
}
