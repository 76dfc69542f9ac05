/*
 * Exposes one query of an EcoCommonStub, isHomeTitleBarBTest, through invoke; a primitive result
 * comes back autoboxed as Object. invokeT and invokeNoResult have no cases and only log under the
 * tag summer. setImpl can replace the stub and ignores any other type.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.proxy.EcoCommonStub;

public class EcoCommon extends BaseMethod
{

    private EcoCommonStub impl = new EcoCommonStub();

    @Override
    public Object invoke(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
        // Takes no arguments, so objArr is never read and may be empty.
        case -1888430192:
            return impl.isHomeTitleBarBTest();
        default:
            method.split("$");
            Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoCommonStub$" + method
                    + "\"   !!!!!!!!!!!!!!");
            return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr)
    {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoCommonStub$" + method
                + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl)
    {
        // A null or foreign object leaves the current stub in use.
        if (impl instanceof EcoCommonStub)
        {
            this.impl = (EcoCommonStub) impl;
        }
    }

    @Override
    public Class getImplClass()
    {
        return EcoCommonStub.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr)
    {

        switch (methodId)
        {
        default:
            Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoCommonStub$" + method
                    + "\"   !!!!!!!!!!!!!!");
        }

    }

}
