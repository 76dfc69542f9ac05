/*
 * Dispatches integer codes to a YouMaMessageFunction instance. Only invokeNoResult has a case,
 * which passes one String to clickYoumaMessageItem; invoke and invokeT log the longName and return
 * null for every code.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.quavolix.crsdk.protocol.YouMaMessageFunction;
import com.oblatia.framework.summer.BaseMethod;

public class ICRMessageFunction extends BaseMethod{
    /**
     * Default instance, which setImpl can swap before or between calls.
     */
    private YouMaMessageFunction impl = new YouMaMessageFunction();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        // There is no case here, so each call logs and returns null.
        switch (shortCode){
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + YouMaMessageFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + YouMaMessageFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Any other type, null included, is ignored.
        if(impl instanceof YouMaMessageFunction){
            this.impl = (YouMaMessageFunction)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return YouMaMessageFunction.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            // assist needs at least one element, a String or null, at index 0; an empty array
            // throws ArrayIndexOutOfBoundsException.
            case -406331142:{impl.clickYoumaMessageItem(
                    (String)assist[0]
            );break;}
            default:{
                Log.e("summer", "not found implements method " + YouMaMessageFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
