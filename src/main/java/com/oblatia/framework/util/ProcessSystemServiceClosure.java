/*
 * AroundClosure holding a Context, a service name and a join point; run passes them to
 * ProcessNameUtil.getSystemServiceInternal to perform the real system-service lookup.
 */
package com.oblatia.framework.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProcessSystemServiceClosure extends AroundClosure {
    public ProcessSystemServiceClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        return ProcessNameUtil.getSystemServiceInternal((Context) objArr2[0], (String) objArr2[1], (JoinPoint) objArr2[2]);
    }
}
