/*
 * Wraps a BabyCircleProtocol instance behind the integer-code dispatch interface, but none of its
 * three dispatch methods has a case. invoke and invokeT log the longName and return null, and
 * invokeNoResult only logs. setImpl and getImplClass still let the instance be swapped and its
 * class be reported.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.protocol.BabyCircleProtocol;

public class IBabyCircleProtocol extends BaseMethod{
    private BabyCircleProtocol impl = new BabyCircleProtocol();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        // With only a default branch, every shortCode ends in the log line and the null return
        // below.
        switch (shortCode){
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + BabyCircleProtocol.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + BabyCircleProtocol.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Only a BabyCircleProtocol, or a subclass of it, replaces the instance; anything else is
        // dropped.
        if(impl instanceof BabyCircleProtocol){
            this.impl = (BabyCircleProtocol)impl;
        }
    }

    @Override
    public Class getImplClass() {
        // Reports the type setImpl accepts, whatever instance is currently held.
        return BabyCircleProtocol.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            default:{
                Log.e("summer", "not found implements method " + BabyCircleProtocol.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
