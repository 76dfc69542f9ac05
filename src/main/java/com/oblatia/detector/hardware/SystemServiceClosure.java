/*
 * An AspectJ around closure that unpacks the four-element state array built in
 * DeviceInfo.getProcessName and forwards it to DeviceInfo.queryService, so that proceeding reaches
 * the real getSystemService call.
 */
package com.oblatia.detector.hardware;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args){
        // The args parameter is ignored; only the state captured at construction is used.
        Object[] state = this.state;
        DeviceInfo deviceInfo = (DeviceInfo) state[0];
        Context context = (Context) state[1];
        String service = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return DeviceInfo.queryService(deviceInfo,context,service,joinPoint);
    }
}
