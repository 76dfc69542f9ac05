/*
 * Wraps an EcoAdStub so that it can be reached by integer id. Only invokeNoResult has a case,
 * which forwards to loadAdView with an Activity, an Integer and an untyped third argument. invoke
 * and invokeT route nothing and return null after logging under the tag summer. setImpl accepts
 * only an EcoAdStub.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.proxy.EcoAdStub;

public class EcoAd extends BaseMethod
{

    private EcoAdStub impl = new EcoAdStub();

    @Override
    public Object invoke(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
        default:
            method.split("$");
            Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoAdStub$" + method
                    + "\"   !!!!!!!!!!!!!!");
            return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr)
    {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoAdStub$" + method
                + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl)
    {
        if (impl instanceof EcoAdStub)
        {
            this.impl = (EcoAdStub) impl;
        }
    }

    @Override
    public Class getImplClass()
    {
        return EcoAdStub.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr)
    {

        switch (methodId)
        {
        case -276713989:
            // objArr[2] is passed without a cast, so any object, including null, reaches
            // loadAdView unchecked here.
            impl.loadAdView((Activity) objArr[0], (Integer) objArr[1], objArr[2]);
            break;
        default:
            Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoAdStub$" + method
                    + "\"   !!!!!!!!!!!!!!");
        }

    }

}
