/*
 * AroundClosure whose state holds a PackageManager, boxed int flags and a join point; run unpacks
 * them and calls MarketOpener.queryInstalledPackages to make the real getInstalledPackages call.
 */
package com.oblatia.framework.util;

import android.content.pm.PackageManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class InstalledPackagesClosure extends AroundClosure {
    public InstalledPackagesClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        return MarketOpener.queryInstalledPackages((PackageManager) objArr2[0], Conversions.intValue(objArr2[1]), (JoinPoint) objArr2[2]);
    }
}
