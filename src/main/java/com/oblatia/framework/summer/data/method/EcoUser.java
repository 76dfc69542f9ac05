/*
 * Routes id-based calls to an EcoUserStub: invoke serves six argument-free getters, and
 * invokeNoResult forwards one call that takes a Context, a Boolean and a LoginCallback. Unknown
 * ids are logged under the tag summer, and null is returned where a result is expected. The held
 * stub changes only when setImpl is given an EcoUserStub.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.proxy.EcoUserStub;

public class EcoUser extends BaseMethod {

    private EcoUserStub impl = new EcoUserStub();

    @Override
    public Object invoke(String method, int methodId, Object... objArr) {
        // None of these cases read objArr, so an empty argument array works for every
        // result-returning id.
        switch (methodId) {
            case -586530437:
                return impl.getVirtualUserId();
            case 2064555103:
                return impl.isLogin();
            case -904317883:
                return impl.getRealToken();
            case 2063072634:
                return impl.getRealUserId();
            case 949873700:
                return impl.getVirtualToken();
            case 2066825339:
                return impl.getMeetSignature();
            default:
                method.split("$");
                Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoUserStub$" + method + "\"   !!!!!!!!!!!!!!");
                return null;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeT(String method, int methodId, Object... objArr) {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoUserStub$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof EcoUserStub) {
            this.impl = (EcoUserStub) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return EcoUserStub.class;
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... objArr) {

        switch (methodId) {
            case 1665223181:
                // Arguments in the order Context, Boolean, LoginCallback; the callback is handed
                // on untouched, so anything reported to it comes from the stub.
                impl.handleLogin((Context) objArr[0], (Boolean) objArr[1], (LoginCallback) objArr[2]);
                break;
            default:
                Log.e("summer", "not found implements method com.oblatia.seeyoubaby.proxy.EcoUserStub$" + method + "\"   !!!!!!!!!!!!!!");
        }

    }

}
