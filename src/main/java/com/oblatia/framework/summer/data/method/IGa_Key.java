/*
 * Dispatches integer codes to an IGaImpl instance, used only for two argument-free actions in
 * invokeNoResult. invoke and invokeT handle no code and return null after logging.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.protocol.impl.IGaImpl;
import com.oblatia.framework.summer.BaseMethod;

public class IGa_Key extends BaseMethod{
    /**
     * Replaced only by another IGaImpl through setImpl.
     */
    private IGaImpl impl = new IGaImpl();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + IGaImpl.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + IGaImpl.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof IGaImpl){
            this.impl = (IGaImpl)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return IGaImpl.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        // Neither case reads assist, so the array may be empty.
        switch(shortCode){
            // The break keeps onEventDau from falling through into onAppCreate.
            case -1246921315:{impl.onEventDau();break;}
            case 1008756574:{impl.onAppCreate();break;}
            // Other codes only log under "summer".
            default:{
                Log.e("summer", "not found implements method " + IGaImpl.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
