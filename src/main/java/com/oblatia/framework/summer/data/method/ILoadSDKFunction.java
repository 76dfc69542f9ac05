/*
 * Dispatches integer codes to a LoadSDKFactoryFunction instance. Only invokeNoResult has a case,
 * which calls loadSDKForListView with five positional arguments. invoke and invokeT log and return
 * null for every code.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.protocol.LoadSDKFactoryFunction;
import com.oblatia.framework.summer.BaseMethod;

import java.util.List;
import java.util.TreeMap;

public class ILoadSDKFunction extends BaseMethod{
    /**
     * Default target, replaceable through setImpl.
     */
    private LoadSDKFactoryFunction impl = new LoadSDKFactoryFunction();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + LoadSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + LoadSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof LoadSDKFactoryFunction){
            this.impl = (LoadSDKFactoryFunction)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return LoadSDKFactoryFunction.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            // Takes five arguments, one more than the follow loader: a Context, a TreeMap, a List,
            // a CRRequestConfig and an AdapterModel at indexes 0 to 4. Passing the follow loader's
            // four arguments fails at index 2, where a CRRequestConfig is cast to List.
            case -1311081652:{impl.loadSDKForListView(
                    (Context)assist[0],
                    (TreeMap)assist[1],
                    (List)assist[2],
                    (CRRequestConfig)assist[3],
                    (AdapterModel)assist[4]
            );break;}
            // Other codes only log.
            default:{
                Log.e("summer", "not found implements method " + LoadSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
