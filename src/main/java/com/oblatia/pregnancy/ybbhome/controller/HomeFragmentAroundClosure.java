/*
 * An AspectJ around-advice closure: the advised call's target, Context, device-info value and join
 * point are kept in state, in that order, and run hands them, cast back to their types, to the
 * static method a of HomeFragmentController$14.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeFragmentAroundClosure extends AroundClosure {
    public HomeFragmentAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HomeFragmentController$14.a((HomeFragmentController$14)state[0],(Context)state[1],(UniqueIdUtils.DEVICES_INFO)state[2],(JoinPoint)state[3]);
    }
}
