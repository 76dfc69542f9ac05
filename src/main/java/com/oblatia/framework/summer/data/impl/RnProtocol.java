/*
 * Each method resolves the BaseMethod under one fixed key through the default ProtocolInterpreter,
 * then calls invoke or invokeNoResult with the method's name, a fixed integer and its arguments in
 * order. Results are cast to the declared type, and getSkinColor unboxes an Integer. With no
 * implementation, getRnModuleName returns null, getSkinColor returns 0 and the void methods do
 * nothing beyond logging.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.producer.ReactPageContract;

import org.json.JSONObject;

/**
 * Forwards the interface to the implementation registered as
 * "com.oblatia.framework.summer.data.method.RnProtocolImpl". Every method looks it up again per
 * call and only logs when it is missing.
 */
public class RnProtocol extends BaseImpl implements com.oblatia.framework.ui.protocol.RnProtocol{

    /**
     * The callback object is handed to the implementation as-is; whether and when it is called
     * depends entirely on that side.
     */
    @Override
    public void prefetch(String str, ReactPageContract.ReactPageCallback reactPageCallback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null){
            method.invokeNoResult("prefetch", 68996301, str,reactPageCallback);
        }else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    /**
     * Returns null both when nothing is registered and when the implementation returns null.
     */
    @Override
    public String getRnModuleName(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null){
            return (String)method.invoke("getRnModuleName", -1913141674, activity);
        }
        Log.e("summer", "not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        return null;
    }

    /**
     * Takes no arguments, so only the name and the integer reach invokeNoResult.
     */
    @Override
    public void skinInit() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null){
            method.invokeNoResult("skinInit", 2143270957);
        }else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards eventName, messge and the JSONObject positionally; a missing implementation
     * silently drops the event apart from the log line.
     */
    @Override
    public void sendEvent(String eventName, String messge, JSONObject jSONObject) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null){
            method.invokeNoResult("sendEvent", 2091750129, eventName,messge,jSONObject);
        }else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    /**
     * Unboxing through (Integer) means a null result from the implementation throws
     * NullPointerException, while a missing implementation yields 0.
     */
    @Override
    public int getSkinColor(int id) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null){
            return (Integer)method.invoke("getSkinColor", 273059451, id);
        }
        Log.e("summer", "not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        return 0;
    }

    /**
     * Forwards the page name and params in order, with no result.
     */
    @Override
    public void jumpRn(String pageName, JSONObject jsParams) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null){
            method.invokeNoResult("jumpRn", -1900002146, pageName,jsParams);
        }else {
            Log.e("summer", "not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    /**
     * Equals the last segment of the lookup key used above.
     */
    @Override
    public String getValue() {
        return "RnProtocolImpl";
    }
}
