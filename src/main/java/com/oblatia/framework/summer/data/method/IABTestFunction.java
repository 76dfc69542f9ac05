/*
 * Maps two argument-free ids to getExp and getIsol on an ABTestFrameworkImpl and hands their
 * results back through invoke. invokeT and invokeNoResult have no cases, so calls to them are only
 * logged under the tag summer, and invokeT returns null. setImpl swaps the instance only for an
 * ABTestFrameworkImpl or subclass.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.protocol.ABTestFrameworkImpl;

public class IABTestFunction extends BaseMethod {

    private ABTestFrameworkImpl impl = new ABTestFrameworkImpl();

    @Override
    public Object invoke(String method, int methodId, Object... objArr) {
        // Neither case reads objArr, so callers may pass no arguments.
        switch (methodId) {
            case -1249363225:
                return impl.getExp();
            case -75439875:
                return impl.getIsol();
            default:
                method.split("$");
                Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.ABTestFrameworkImpl$" + method + "\"   !!!!!!!!!!!!!!");
                return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr) {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.ABTestFrameworkImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A null or foreign object is ignored, so the eagerly built instance remains.
        if (impl instanceof ABTestFrameworkImpl) {
            this.impl = (ABTestFrameworkImpl) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return ABTestFrameworkImpl.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr) {

        switch (methodId) {
            default:
                Log.e("summer", "not found implements method com.oblatia.seeyoubaby.protocol.ABTestFrameworkImpl$" + method + "\"   !!!!!!!!!!!!!!");
        }

    }

}
