/*
 * Lets the AspectjUtil aspect run ImageLoader.getActivityService: run ignores args and reads
 * loader, context, service name and JoinPoint from state, in that order.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityServiceClosure extends AroundClosure {

    @Override
    public Object run(Object[] args) {
        return ImageLoader.getActivityService((ImageLoader)state[0],(Context)state[1],(String)state[2],(JoinPoint)state[3]);
    }

    public ActivityServiceClosure(Object[] state) {
        super(state);
    }
}
