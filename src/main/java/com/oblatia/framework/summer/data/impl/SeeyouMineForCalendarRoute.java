/*
 * Forwards a single call to the BaseMethod registered under a key ending in MineForCalendarRoute,
 * which differs from this class's own name, and only logs when none is registered.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class SeeyouMineForCalendarRoute extends BaseImpl implements com.oblatia.seeyoubaby.circle.protocol.SeeyouMineForCalendarRoute{

    /**
     * The four arguments go to invokeNoResult in declared order; the long linkUserId and the
     * boolean are passed alongside the Callback, which only the implementation may call.
     */
    @Override
    public void handleBaobaoJiLogin(Activity activity, Callback callback, boolean requestLogin, long linkUserId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
        if(method != null){
            method.invokeNoResult("handleBaobaoJiLogin", -947525164, activity,callback,requestLogin,linkUserId);
        }else {
            Log.e("summer", "not found com.oblatia.seeyoubaby.circle.protocol.SeeyouMineForCalendarRoute implements !!!!!!!!!!");
        }
    }

    @Override
    public String getValue() {
        return "MineForCalendarRoute";
    }
}
