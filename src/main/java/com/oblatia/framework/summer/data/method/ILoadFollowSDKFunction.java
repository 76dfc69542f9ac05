/*
 * Dispatches integer codes to a LoadFollowSDKFactoryFunction instance. Its single case, in
 * invokeNoResult, unpacks four positional arguments and hands them to loadSDKForListView. invoke
 * and invokeT have no cases and return null after logging.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.protocol.LoadFollowSDKFactoryFunction;
import com.oblatia.framework.summer.BaseMethod;

import java.util.TreeMap;

public class ILoadFollowSDKFunction extends BaseMethod{
    /**
     * Every call goes to this instance; setImpl swaps it only for another of the same type.
     */
    private LoadFollowSDKFactoryFunction impl = new LoadFollowSDKFactoryFunction();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + LoadFollowSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + LoadFollowSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Null and other types leave the instance unchanged.
        if(impl instanceof LoadFollowSDKFactoryFunction){
            this.impl = (LoadFollowSDKFactoryFunction)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return LoadFollowSDKFactoryFunction.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            // The order is Context, TreeMap, CRRequestConfig, AdapterModel at indexes 0 to 3. The
            // TreeMap cast is raw, so key and value types are not checked here, and a HashMap in
            // slot 1 throws ClassCastException.
            case 2098691893:{impl.loadSDKForListView(
                    (Context)assist[0],
                    (TreeMap)assist[1],
                    (CRRequestConfig)assist[2],
                    (AdapterModel)assist[3]
            );break;}
            // Any other code only logs.
            default:{
                Log.e("summer", "not found implements method " + LoadFollowSDKFactoryFunction.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
