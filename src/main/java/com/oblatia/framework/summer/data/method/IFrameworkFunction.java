/*
 * invoke answers nine integer codes by returning mode, theme, token, user-id and recommendation
 * values from the held instance. invokeNoResult answers one code, showing a toast built from a
 * Context and a message String. A code absent from a switch, and any call to invokeT, ends in a
 * log line tagged "summer", and the value-returning paths then return null. All three dispatch
 * methods share the held instance.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.account.protocol.QuavolixFrameworkImp;

/**
 * Exposes the framework getters by code through one QuavolixFrameworkImp instance.
 */
public class IFrameworkFunction extends BaseMethod{
    /**
     * Starts as a fresh instance, so the getters answer even if setImpl is never called.
     */
    private QuavolixFrameworkImp impl = new QuavolixFrameworkImp();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        // Results come back as Object, so a primitive result such as a boolean would be boxed.
        switch (shortCode){
            case -1751021615:{return impl.isNightMode();}
            case -312841074:{return impl.getThemeId();}
            case -904317883:{return impl.getRealToken();}
            case 949873700:{return impl.getVirtualToken();}
            case -75324903:{return impl.getMode();}
            case -586530437:{return impl.getVirtualUserId();}
            case 1149057828:{return impl.isOpenPersonalRecommand();}
            case 2063072634:{return impl.getRealUserId();}
            case 1260457377:{return impl.isOpenAdRecommand();}
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + QuavolixFrameworkImp.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + QuavolixFrameworkImp.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        // invokeT handles no code, so a typed call always yields null.
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Only a QuavolixFrameworkImp replaces the instance.
        if(impl instanceof QuavolixFrameworkImp){
            this.impl = (QuavolixFrameworkImp)impl;
        }
    }

    @Override
    public Class getImplClass() {
        // Matches the type that setImpl tests for.
        return QuavolixFrameworkImp.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            // Needs a Context at index 0 and a String at index 1. The casts run before
            // showToastAction, so a type mismatch fails here with ClassCastException.
            case 1794203762:{impl.showToastAction(
                    (Context)assist[0],
                    (String)assist[1]
            );break;}
            default:{
                Log.e("summer", "not found implements method " + QuavolixFrameworkImp.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
