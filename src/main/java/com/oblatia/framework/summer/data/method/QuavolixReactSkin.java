/*
 * Serves typed value lookups from an RNSummerImp, picked by an integer hash code. Only invoke has
 * dispatch cases. Each case takes a String and a second value of the matching boxed type, and
 * returns the getter's result as Object. invokeT and invokeNoResult only log. setImpl can replace
 * the RNSummerImp created at construction.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.rnskin.RNSummerImp;

public class QuavolixReactSkin extends BaseMethod {
	private RNSummerImp impl = new RNSummerImp();

	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
        // Each getter reads exactly two args, and args[1] must be the exact boxed type. For
        // example, getDouble given the Integer 1 instead of 1.0 throws ClassCastException. An
        // unmatched hash code logs and returns null.
        switch (method_hash_code){
            case -1628468165:
            return this.impl.getInt((String) args[0],(Integer) args[1]);
            case -1593827309:
            return this.impl.getDouble((String) args[0],(Double) args[1]);
            case -699087769:
            return this.impl.getString((String) args[0],(String) args[1]);
            case 64952603:
            return this.impl.getFloat((String) args[0],(Float) args[1]);
            case 1039818075:
            return this.impl.getBoolean((String) args[0],(Boolean) args[1]);
            default:
                String[] method_group = methodname.split("$");
                Log.e("summer",
                        "not found implements method com.oblatia.framework.ui.rnskin.RNSummerImp$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
        }
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.oblatia.framework.ui.rnskin.RNSummerImp$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // A non-matching type or null leaves the existing impl in place.
        if (impl instanceof RNSummerImp){
            this.impl = (RNSummerImp) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return RNSummerImp.class;
    }

    /**
     * No void call is mapped, so every invocation just logs the method name under the tag summer.
     */
    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        Log.e("summer",
                "not found implements method com.oblatia.framework.ui.rnskin.RNSummerImp$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
            }
}
