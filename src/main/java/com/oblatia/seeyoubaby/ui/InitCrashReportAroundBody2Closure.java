/*
 * AspectJ around-closure whose run unpacks its captured state and calls
 * BabyApplicationInit.initCrashReport_aroundBody2; slot 3 holds a boxed boolean unwrapped by
 * Conversions.booleanValue, and the array passed to run is ignored.
 */
package com.oblatia.seeyoubaby.ui;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class InitCrashReportAroundBody2Closure extends AroundClosure {
    public InitCrashReportAroundBody2Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] array) {
        Object[] state = this.state;
        BabyApplicationInit.initCrashReport_aroundBody2((BabyApplicationInit) state[0], (Context) state[1], (String) state[2], Conversions.booleanValue(state[3]), (CrashReport.UserStrategy) state[4], (JoinPoint) state[5]);
        return null;
    }
}
