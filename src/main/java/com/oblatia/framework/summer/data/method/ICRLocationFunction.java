/*
 * Dispatches on the code the caller passes: only invokeNoResult has a case, which casts the first
 * argument to String and calls setCityID on the held SDK object. invoke and invokeT never reach
 * the SDK; they log and return null.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

/**
 * The dispatcher of the "ICRLocationFunction" protocol (the ad SDK's
 * com.quavolix.crsdk.protocol.ICRLocationFunction); the simple names match, so the SDK's type is
 * written fully qualified.
 */
public class ICRLocationFunction extends BaseMethod{
    /**
     * Created with the field, so a call can reach an SDK object without any factory; setImpl only
     * replaces it with another object of the SDK type.
     */
    private com.quavolix.crsdk.protocol.ICRLocationFunction impl = new com.quavolix.crsdk.protocol.ICRLocationFunction();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        Log.e("summer", "not found implements method " + com.quavolix.crsdk.protocol.ICRLocationFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        Log.e("summer", "not found implements method " + com.quavolix.crsdk.protocol.ICRLocationFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof com.quavolix.crsdk.protocol.ICRLocationFunction){
            this.impl = (com.quavolix.crsdk.protocol.ICRLocationFunction)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return com.quavolix.crsdk.protocol.ICRLocationFunction.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        // A first argument that is not a String throws ClassCastException; any code other than the
        // one case only logs.
        switch(shortCode){
            case 1887243457:{impl.setCityID(
                    (String)assist[0]
            );break;}
            default:{
                Log.e("summer", "not found implements method " + com.quavolix.crsdk.protocol.ICRLocationFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
