/*
 * Dispatches ad page statistics calls, chosen by an integer hash code, to a
 * StatisticsFactoryFuncion held in impl. invoke handles three value-returning calls and
 * invokeNoResult five void ones. invokeT has no cases and returns null after logging. Arguments
 * arrive untyped in the args array and are cast by position, so each caller must pass exactly the
 * types its case expects. setImpl can swap in another instance of the same type.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.protocol.StatisticsFactoryFuncion;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class IStatisticsFunction extends BaseMethod {
	private StatisticsFactoryFuncion impl = new StatisticsFactoryFuncion();

	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
        // Results come back as Object, so the caller casts them. An unmatched hash code logs under
        // the tag summer and returns null.
        switch (method_hash_code){
            case -1500237828:
                    return this.impl.getAdPageLoadStatistics((CRModel) args[0]);
            case -1379839957:
                    return this.impl.getHost((String) args[0]);
            case -590513062:
                    // args[2] must be an Integer, not a Long or Short, because a cast between
                    // boxed types does not widen or narrow.
                    return this.impl.shouldInterceptRequest((String) args[0],(AdPageLoadStatistics) args[1],(Integer) args[2]);
            default:
                String[] method_group = methodname.split("$");
                Log.e("summer",
                        "not found implements method com.quavolix.crsdk.protocol.StatisticsFactoryFuncion$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
        }
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.quavolix.crsdk.protocol.StatisticsFactoryFuncion$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // Any other type, null included, is ignored and the current impl is kept.
        if (impl instanceof StatisticsFactoryFuncion){
            this.impl = (StatisticsFactoryFuncion) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return StatisticsFactoryFuncion.class;
    }

    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        // onLoadResource needs four elements in the order WebView, AdPageLoadStatistics, Integer,
        // String. downLoadJs, checkPermiossLoadJs and finalDownLoadJs each take one String, and
        // checkStatisticsUrl takes one List.
        switch (method_hash_code){
            case -1534811360:
                    this.impl.onLoadResource((WebView) args[0],(AdPageLoadStatistics) args[1],(Integer) args[2],(String) args[3]);
                break;
            case -405719400:
                    this.impl.downLoadJs((String) args[0]);
                break;
            case 230738332:
                    this.impl.checkPermiossLoadJs((String) args[0]);
                break;
            case 503915330:
                    this.impl.finalDownLoadJs((String) args[0]);
                break;
            case 973705389:
                    this.impl.checkStatisticsUrl((List) args[0]);
                break;
            default:
                Log.e("summer",
                        "not found implements method com.quavolix.crsdk.protocol.StatisticsFactoryFuncion$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
            }
			}
}
