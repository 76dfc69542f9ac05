/*
 * Lets AspectjUtil's around advice perform the getSystemService call: run ignores its argument and
 * passes the four stored state values, in requestFocus's order, to
 * AudioFocusManager.callSystemService.
 */
package com.oblatia.seeyoubaby.imagepicker.liteav.record;

import android.app.Application;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] paramArrayOfObject)
    {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject)
    {
        Object[] arrayOfObject = this.state;
        return AudioFocusManager.callSystemService((AudioFocusManager)arrayOfObject[0], (Application)arrayOfObject[1], (String)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
    }
}
