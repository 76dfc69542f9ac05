/*
 * Holds the context, service name and join point that canDrawOverlays passes to AspectJ, so the
 * advice can run the plain getSystemService call.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatLayerServiceClosure extends AroundClosure {
    public FloatLayerServiceClosure(Object[] carriedContexts) {
        super(carriedContexts);
    }

    /**
     * Runs the woven call with the captured state.
     */
    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // Returns the result of getSystemServiceCall, which canDrawOverlays casts to
        // AppOpsManager.
        return FloatLayerController.getSystemServiceCall((Context)state[0],(String)state[1],(JoinPoint)state[2]);
    }
}
