/*
 * Maps integer ids to the two lookups of ConfigProtocol, getValue and getStatus, each taking a
 * Context and a String read from objArr in that order. Only invoke has cases; invokeT and
 * invokeNoResult log every id under the tag summer, and invokeT returns null. setImpl can swap the
 * held ConfigProtocol and ignores objects of any other type.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.configlist.ConfigProtocol;

public class ConfigProtocolKey extends BaseMethod
{

    private ConfigProtocol impl = new ConfigProtocol();

    @Override
    public Object invoke(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
          // These two ids are the same ones DoorProtocolKey uses for its two-argument getValue and
          // getStatus.
          case -1037575401:
              return impl.getValue((Context)objArr[0], (String)objArr[1]);
          case 2003162762:
              return impl.getStatus((Context)objArr[0], (String)objArr[1]);
          default:
              method.split("$");
              Log.e("summer","not found implements method com.oblatia.framework.ui.configlist.ConfigProtocol$"+method+"\"   !!!!!!!!!!!!!!");
             return null;
        }
        
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T>  T invokeT(String method,int methodId, Object... objArr){
        method.split("$");
        Log.e("summer","not found implements method com.oblatia.framework.ui.configlist.ConfigProtocol$"+method+"\"   !!!!!!!!!!!!!!");
       return null;
    }
    
    @Override
    public void setImpl(Object impl){
        // A null or foreign object is ignored, leaving the eagerly built instance.
        if(impl instanceof ConfigProtocol){
          this.impl = (ConfigProtocol)impl;
        }
    }
    

    @Override
    public Class getImplClass()
    {
        return ConfigProtocol.class;
    }
    
    @Override
    public void invokeNoResult(String method,int methodId, Object... objArr){
        
        // A switch with only a default case, so every void call is unsupported and merely logged.
        switch (methodId)
        {
           default:
              Log.e("summer","not found implements method com.oblatia.framework.ui.configlist.ConfigProtocol$"+method+"\"   !!!!!!!!!!!!!!");
        }
        
    }
    
}
