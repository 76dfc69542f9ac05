/*
 * Follows the same dispatch shape as the list-view loaders but targets
 * LoadRecyclerSDKFactoryFunction. The one handled code, in invokeNoResult, forwards four
 * positional arguments to loadSDKForRecyclerView. invoke and invokeT match no code and return null
 * after a log line.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.protocol.LoadRecyclerSDKFactoryFunction;
import com.oblatia.framework.summer.BaseMethod;

import java.util.TreeMap;

public class ILoadRecyclerSDKFunction extends BaseMethod{
    /**
     * Target of every dispatch; setImpl replaces it only with the same type.
     */
    private LoadRecyclerSDKFactoryFunction impl = new LoadRecyclerSDKFactoryFunction();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + LoadRecyclerSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + LoadRecyclerSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof LoadRecyclerSDKFactoryFunction){
            this.impl = (LoadRecyclerSDKFactoryFunction)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return LoadRecyclerSDKFactoryFunction.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            // Indexes 0 to 3 hold a Context, a TreeMap, a CRRequestConfig and a
            // RecyclerAdapterModel. The last slot is cast to RecyclerAdapterModel, not to the
            // AdapterModel the list-view loaders use, so a plain AdapterModel there throws
            // ClassCastException unless it is also a RecyclerAdapterModel.
            case -951402251:{impl.loadSDKForRecyclerView(
                    (Context)assist[0],
                    (TreeMap)assist[1],
                    (CRRequestConfig)assist[2],
                    (RecyclerAdapterModel)assist[3]
            );break;}
            // Unknown codes only log.
            default:{
                Log.e("summer", "not found implements method " + LoadRecyclerSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
