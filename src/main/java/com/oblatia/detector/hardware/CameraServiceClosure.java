/*
 * Wraps the deferred getSystemService call for AspectJ around advice and forwards its stored state
 * to CameraInfoCollector.systemService.
 */
package com.oblatia.detector.hardware;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraServiceClosure extends AroundClosure {
    public CameraServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // run ignores its argument and uses the state array stored at construction.
        Object[] closureState = this.state;
        return CameraInfoCollector.systemService((CameraInfoCollector) closureState[0], (Context) closureState[1], (String) closureState[2], (JoinPoint) closureState[3]);
    }
}
