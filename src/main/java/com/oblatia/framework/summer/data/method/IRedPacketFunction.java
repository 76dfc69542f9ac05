/*
 * Forwards calls, picked by an integer hash code, to a RedPacketFactoryFunction held in impl. Only
 * invokeNoResult has dispatch cases. invoke and invokeT log an error and return null for any
 * input. setImpl can swap the target, and until then the instance created with the object handles
 * the calls.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.protocol.RedPacketFactoryFunction;
import com.oblatia.framework.summer.BaseMethod;

import java.util.List;

public class IRedPacketFunction extends BaseMethod {
	/**
	 * Starts as a fresh instance, so dispatch works even if setImpl is never called.
	 */
	private RedPacketFactoryFunction impl = new RedPacketFactoryFunction();

	/**
	 * No hash code is matched here, so every call logs the method name under the tag summer and
	 * returns null.
	 */
	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
            String[] method_group = methodname.split("$");
            Log.e("summer",
                    "not found implements method com.quavolix.crsdk.protocol.RedPacketFactoryFunction$"
                            + methodname + "\"   !!!!!!!!!!!!!!");
                    return null;
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.quavolix.crsdk.protocol.RedPacketFactoryFunction$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // Any other type, null included, is ignored and the current impl stays in place.
        if (impl instanceof RedPacketFactoryFunction){
            this.impl = (RedPacketFactoryFunction) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return RedPacketFactoryFunction.class;
    }

    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        // The hash code alone chooses the target, and methodname only feeds the log line. args
        // must hold the listed types in order, or the cast throws ClassCastException.
        switch (method_hash_code){
            case -1831028606:
                    this.impl.showRedPacket((CRModel) args[0],(String) args[1]);
                break;
            case -1805808122:
                    this.impl.loadRedPacketData((List) args[0]);
                break;
            default:
                Log.e("summer",
                        "not found implements method com.quavolix.crsdk.protocol.RedPacketFactoryFunction$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
            }
			}
}
