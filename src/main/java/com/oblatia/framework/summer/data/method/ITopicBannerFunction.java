/*
 * Forwards topic banner calls, chosen by an integer hash code, to a TopicBannerFactoryFunction
 * held in impl. Its one dispatch case is in invokeNoResult. invoke and invokeT log the method name
 * and return null for every input. setImpl may replace the instance created at construction.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.protocol.TopicBannerFactoryFunction;
import com.oblatia.framework.summer.BaseMethod;

import java.util.List;

public class ITopicBannerFunction extends BaseMethod {
	private TopicBannerFactoryFunction impl = new TopicBannerFactoryFunction();

	/**
	 * No value-returning call is mapped, so any hash code ends here with null.
	 */
	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
            String[] method_group = methodname.split("$");
            Log.e("summer",
                    "not found implements method com.quavolix.crsdk.protocol.TopicBannerFactoryFunction$"
                            + methodname + "\"   !!!!!!!!!!!!!!");
                    return null;
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.quavolix.crsdk.protocol.TopicBannerFactoryFunction$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // Objects of other types, and null, leave the existing impl unchanged.
        if (impl instanceof TopicBannerFactoryFunction){
            this.impl = (TopicBannerFactoryFunction) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return TopicBannerFactoryFunction.class;
    }

    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        // handleTopicBanner needs four args: a Context, a CRRequestConfig and two raw Lists whose
        // element types the cast does not check.
        switch (method_hash_code){
            case -796530833:
                    this.impl.handleTopicBanner((Context) args[0],(CRRequestConfig) args[1],(List) args[2],(List) args[3]);
                break;
            default:
                Log.e("summer",
                        "not found implements method com.quavolix.crsdk.protocol.TopicBannerFactoryFunction$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
            }
			}
}
