/*
 * Routes statistics calls, picked by an integer hash code, to an IStatImpl held in impl. invoke
 * covers the single value-returning call, getSessionId, and invokeNoResult covers four void calls.
 * invokeT has no cases, so it logs and returns null for any input. setImpl may replace the default
 * IStatImpl created with the object.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.util.Log;

import com.oblatia.framework.protocol.impl.IStatImpl;
import com.oblatia.framework.summer.BaseMethod;

import java.util.HashMap;

public class IStat_Key extends BaseMethod {
	private IStatImpl impl = new IStatImpl();

	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
        // A null result can mean either an unknown hash code or a null returned by getSessionId,
        // because the default branch also returns null after logging.
        switch (method_hash_code){
            case 598192027:
            return this.impl.getSessionId();
            default:
                String[] method_group = methodname.split("$");
                Log.e("summer",
                        "not found implements method com.oblatia.framework.protocol.impl.IStatImpl$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
        }
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.oblatia.framework.protocol.impl.IStatImpl$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // Objects of other types, and null, are ignored, leaving the current impl in use.
        if (impl instanceof IStatImpl){
            this.impl = (IStatImpl) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return IStatImpl.class;
    }

    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        // onAppCreateGa reads no args. The three other cases each expect a String at args[0] and a
        // HashMap at args[1]. A wrong type throws ClassCastException, and fewer than two elements
        // throws ArrayIndexOutOfBoundsException.
        switch (method_hash_code){
            case -1247538984:
                    this.impl.onAppCreateGa();
                break;
            case -1068204542:
                    this.impl.onEventGa((String) args[0],(HashMap) args[1]);
                break;
            case 82090352:
                    this.impl.onEventApm((String) args[0],(HashMap) args[1]);
                break;
            case 1633072984:
                    this.impl.onEventUmeng((String) args[0],(HashMap) args[1]);
                break;
            default:
                Log.e("summer",
                        "not found implements method com.oblatia.framework.protocol.impl.IStatImpl$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
            }
			}
}
