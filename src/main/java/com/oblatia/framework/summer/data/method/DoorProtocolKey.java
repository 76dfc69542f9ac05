/*
 * Forwards id-tagged calls to an IDoorImpl. invoke covers three lookups, and invokeT covers one
 * generic lookup whose result is cast to whatever type the caller assigns it to. invokeNoResult
 * has no cases, so void calls are only logged under the tag summer. Ids 2003162762 and 60385294
 * both reach getStatus but select different overloads; the second adds a boolean third argument.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.app.common.door.IDoorImpl;
import com.oblatia.framework.summer.BaseMethod;

public class DoorProtocolKey extends BaseMethod
{

    private IDoorImpl impl = new IDoorImpl();

    @Override
    public Object invoke(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
        case 60385294:
            // objArr[2] is cast to primitive boolean, which unboxes it, so a null there throws
            // NullPointerException before getStatus is reached.
            return impl.getStatus((Context) objArr[0], (String) objArr[1],
                    (boolean) objArr[2]);
        case -1037575401:
            return impl.getValue((Context) objArr[0], (String) objArr[1]);
        case -1010074947:
            return impl.getDoorString((Context) objArr[0], (String) objArr[1]);
        case 2003162762:
            return impl.getStatus((Context) objArr[0], (String) objArr[1]);
        default:
            method.split("$");
            Log.e("summer", "not found implements method com.oblatia.app.common.door.IDoorImpl$" + method
                    + "\"   !!!!!!!!!!!!!!");
            return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
        // The (T) cast is unchecked and erased, so a mismatched result type surfaces at the
        // caller's assignment, not here; objArr[3] is passed on as a plain Object without any
        // cast.
        case 1155955842:
            return (T) impl.getValue((Context) objArr[0], (String) objArr[1],
                    (String) objArr[2], objArr[3]);
        default:
            method.split("$");
            Log.e("summer", "not found implements method com.oblatia.app.common.door.IDoorImpl$" + method
                    + "\"   !!!!!!!!!!!!!!");
            return null;
        }
    }

    @Override
    public void setImpl(Object impl)
    {
        // Other types are ignored, leaving the existing instance in place.
        if (impl instanceof IDoorImpl)
        {
            this.impl = (IDoorImpl) impl;
        }
    }

    @Override
    public Class getImplClass()
    {
        return IDoorImpl.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr)
    {

        switch (methodId)
        {
        default:
            Log.e("summer", "not found implements method com.oblatia.app.common.door.IDoorImpl$" + method
                    + "\"   !!!!!!!!!!!!!!");
        }

    }

}
