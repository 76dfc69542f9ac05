/*
 * Sends single tracking-configuration entries to a remote tracker. Each method wraps one JSON
 * object in a one-element array under its own key and POSTs it to /auto_tracker on the host
 * returned by HostConfig.applyHostSetting. Requests are enqueued under the tag "wukongsync", and
 * each reply is parsed as a SyncResponse. The outcome is logged and shown to the user as a toast.
 * Both methods share this flow and differ only in their payload.
 */
package com.quavolix.wukong.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.mountain.ApiCall;
import com.oblatia.sdk.common.http.mountain.ApiCallback;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.log.AppLogger;

@AntiAnna
public class SyncManager {
    private final static String TAG="WuKongSyncManager";
    /**
     * The instance is built by InstanceHolder's class initialization on the first call, so it is
     * created once and only when first needed.
     */
    public static final SyncManager getInstance(){
        return SyncManager.InstanceHolder.INSTANCE;
    }
    /**
     * Example body for pageName "Home": {"trackPageWhiteList":[{"pageName":"Home"}]}.
     */
    public void syncPageWhiteList(String pageName){
        JSONObject paramJson=new JSONObject();
        JSONObject pageJson=new JSONObject();
        pageJson.put("pageName",pageName);
        JSONArray jsonArray=new JSONArray();
        jsonArray.add(pageJson);
        paramJson.put("trackPageWhiteList",jsonArray);
        MountainClient client= MountainClient.getInstance(HostConfig.applyHostSetting("https://data.tracker.example"));
        HttpRequest request=client.newRequest();
        // The call is asynchronous and returns nothing to the caller. The result surfaces only
        // through the toast and log in the callback.
        request.path("/auto_tracker").body(paramJson.toJSONString()).method("POST").build().enqueue("wukongsync", new ApiCallback() {
            @Override
            public void onResponse(ApiCall apiCall, ApiResponse apiResponse) {
                // A missing response, or one that failed at the HTTP level, counts as a failure
                // without the body being read.
                if(apiResponse!=null&&apiResponse.isSuccessful()){
                    String syncResponse=apiResponse.getBody();
                    SyncResponse response=JSON.parseObject(syncResponse,SyncResponse.class);
                    // A null parse result counts as success, the same as code 0. Any other code
                    // shows the server's message instead.
                    if(response==null||response.code==0){
                        AppLogger.debug(TAG,"无痕埋点数据sync成功");
                        ToastUtils.showToast(AppContext.getContext(),"无痕埋点数据sync成功");
                    }
                    else{
                        ToastUtils.showToast(AppContext.getContext(),response.message);
                        AppLogger.debug(TAG,syncResponse);
                    }
                }
                else {
                    AppLogger.debug(TAG,"无痕埋点数据sync失败");
                    ToastUtils.showToast(AppContext.getContext(),"无痕埋点数据sync失败");
                }
            }

            @Override
            public void onFailure(ApiCall apiCall, Throwable throwable) {
                AppLogger.debug(TAG,"无痕埋点数据sync失败");
                ToastUtils.showToast(AppContext.getContext(),"无痕埋点数据sync失败");
            }
        });
    }
    /**
     * Sends one view binding, with all five values as string fields of a single object. Example:
     * viewPath "a/b" and eventID "e1" give
     * {"bindingEvents":[{"viewPath":"a/b","eventID":"e1",...}]}.
     */
    public void syncBindingEvent(String viewPath,String eventID,String eventType,String pageName,String eventName){
        JSONObject paramJson=new JSONObject();
        JSONObject eventJson=new JSONObject();
        eventJson.put("viewPath",viewPath);
        eventJson.put("eventID", eventID);
        eventJson.put("eventType", eventType);
        eventJson.put("pageName",pageName);
        eventJson.put("eventName",eventName);
        JSONArray jsonArray=new JSONArray();
        jsonArray.add(eventJson);
        paramJson.put("bindingEvents",jsonArray);
        MountainClient client= MountainClient.getInstance(HostConfig.applyHostSetting("https://data.tracker.example"));
        HttpRequest request=client.newRequest();
        request.path("/auto_tracker").body(paramJson.toJSONString()).method("POST").build().enqueue("wukongsync", new ApiCallback() {
            @Override
            public void onResponse(ApiCall apiCall, ApiResponse apiResponse) {
                if(apiResponse!=null&&apiResponse.isSuccessful()){
                    String syncResponse=apiResponse.getBody();
                    SyncResponse response=JSON.parseObject(syncResponse,SyncResponse.class);
                    if(response==null||response.code==0){
                        AppLogger.debug(TAG,"无痕埋点数据sync成功");
                        ToastUtils.showToast(AppContext.getContext(),"无痕埋点数据sync成功");
                    }
                    else{
                        ToastUtils.showToast(AppContext.getContext(),response.message);
                        AppLogger.debug(TAG,syncResponse);
                    }
                }else {
                    AppLogger.debug(TAG,"无痕埋点数据sync失败");
                    ToastUtils.showToast(AppContext.getContext(),"无痕埋点数据sync失败");
                }
            }

            @Override
            public void onFailure(ApiCall apiCall, Throwable throwable) {
                ToastUtils.showToast(AppContext.getContext(),"无痕埋点数据sync失败");
                AppLogger.debug(TAG,"无痕埋点数据sync失败");
            }
        });
    }

    /**
     * Holder whose static field is created during class initialization, which gives getInstance
     * lazy creation of a single instance.
     */
    static class InstanceHolder{
        public static final SyncManager INSTANCE=new SyncManager();
    }
}
