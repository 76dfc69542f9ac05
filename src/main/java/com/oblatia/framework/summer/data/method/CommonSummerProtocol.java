/*
 * Dispatches id-tagged calls with untyped arguments to a CommonSummerImpl: one result-returning id
 * goes through invoke and two void ids go through invokeNoResult, each casting objArr elements by
 * position. Unknown ids are logged under the tag summer, and invoke and invokeT then return null.
 * setImpl swaps the held instance only for a CommonSummerImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.protocol.CommonSummerImpl;

import org.json.JSONObject;

public class CommonSummerProtocol extends BaseMethod
{

    /**
     * Default instance, used until setImpl supplies another one.
     */
    private CommonSummerImpl impl = new CommonSummerImpl();

    @Override
    public Object invoke(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
          case -1069588148:
              return impl.getConvertStringAutoLinkColor();
          default:
              method.split("$");
              Log.e("summer","not found implements method com.oblatia.framework.ui.protocol.CommonSummerImpl$"+method+"\"   !!!!!!!!!!!!!!");
             return null;
        }
        
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T>  T invokeT(String method,int methodId, Object... objArr){
        method.split("$");
        Log.e("summer","not found implements method com.oblatia.framework.ui.protocol.CommonSummerImpl$"+method+"\"   !!!!!!!!!!!!!!");
       return null;
    }
    
    @Override
    public void setImpl(Object impl){
        if(impl instanceof CommonSummerImpl){
          this.impl = (CommonSummerImpl)impl;
        }
    }
    

    @Override
    public Class getImplClass()
    {
        return CommonSummerImpl.class;
    }
    
    @Override
    public void invokeNoResult(String method,int methodId, Object... objArr){
        
        switch (methodId)
        {
          case 48211383:
              // Arguments in the order Context, String, JSONObject, Boolean; the Boolean is boxed,
              // so a null passes the cast itself.
              impl.handleH5ResourcesDoor((Context)objArr[0], (String)objArr[1], (JSONObject)objArr[2], (Boolean)objArr[3]);
            break;
          case -49679605:
              // Same shape without the String: Context, JSONObject, Boolean.
              impl.handleWebViewCache((Context)objArr[0], (JSONObject)objArr[1], (Boolean)objArr[2]);
            break;
          default:
              Log.e("summer","not found implements method com.oblatia.framework.ui.protocol.CommonSummerImpl$"+method+"\"   !!!!!!!!!!!!!!");
        }
        
    }
    
}
