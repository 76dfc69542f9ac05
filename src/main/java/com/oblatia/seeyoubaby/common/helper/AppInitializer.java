/*
 * Sets up the app's networking and image stack once at startup: HTTP client interceptors, host
 * lists, HTTP DNS, the Mountain client and the photo controller. One switch read in initApp,
 * whether HTTP DNS is disabled, is passed to each init step. In debug builds a request logger
 * records every URL sent before the first Activity is created. When HTTP DNS is enabled, the first
 * Activity creation starts HTTP DNS, stops the recording and logs the collected URLs. When it is
 * disabled, recording is stopped and the list is cleared at once.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.AppNetworkInterceptor;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.http.V2Interceptor;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.httpdns.HttpDnsScheduler;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.init.HostAddressConfig;
import com.oblatia.framework.ui.init.ServerUrlResolver;
import com.oblatia.framework.ui.interceptor.ErrorCodeInterceptor;
import com.oblatia.framework.ui.interceptor.LegacyHostList;
import com.oblatia.framework.ui.interceptor.V2RequestInterceptor;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.mountain.HttpInterceptorManager;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.http.volley.toolbox.HeaderInterceptor;
import com.oblatia.sdk.core.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.oblatia.sdk.common.http.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 初始化类
 */

public class AppInitializer {
    /**
     * Guards the first-Activity work; it stays 0 until HttpDnsScheduler.start() returns, so a
     * start that throws is retried on the next Activity.
     */
    private int initCount=0;

    /**
     * Stays true until the first Activity is created, or until initHttpDns finds HTTP DNS
     * disabled. Once false, RequestLogInterceptor stops adding URLs.
     */
    private boolean recordingRequests=true;
    /**
     * Also the lock object: the interceptors and the Activity callback both synchronize on this
     * list.
     */
    private List<String> requestUrls=new ArrayList<>();

    /**
     * The order is client and interceptors first, then host tables, then HTTP DNS, then the
     * Mountain settings, then the photo controller.
     */
    @Cost
    public void initApp() {
        //初始化
        Context context=AppContext.getContext();
        // Defaults to false, so HTTP DNS is on unless this switch is set.
        boolean disableHttpDns= DoorConfig.getStatus(context,"DisableHttpDNS",false); //调试关闭httpdns
        initHttpClient(context,disableHttpDns);


        initHttpFramework();

        initHttpDns(context,disableHttpDns);

        initMountainHttp(disableHttpDns);

        //图片框架
        PhotoController.getInstance(null)
                .init(AppContext.getContext());
    }

    @Cost
    private void initMountainHttp(boolean disableHttpDns) {
        // Mountain debug is the inverse of the HTTP DNS switch, so disabling HTTP DNS also turns
        // Mountain debug off.
        MountainClient.setDebug(!disableHttpDns);


        MountainClient.setMountainMaker(new ServerUrlResolver());

    }

    @Cost
    private void initHttpFramework() {
        //http 框架初始化
        HostConfig.setCallback(new HostAddressConfig());
        // The callback is registered just above, so it is in place while the hosts load.
        HostConfig.loadHosts(AppContext.getContext());

        LegacyHostList.populateHosts();

    }


    /**
     * 未关闭httpdns时初始化httpdns，并在第一个Activity创建时启动
     *
     * @param context
     * @param disableHttpDns 是否关闭httpdns
     */
    @Cost
    private void initHttpDns(Context context, boolean disableHttpDns) {
        // When enabled, HTTP DNS is only initialised here and started later from the first
        // onActivityCreated. When disabled, the else branch stops recording and drops the URLs
        // collected so far, so nothing is ever logged.
        if(!disableHttpDns){

            //初始化httpdns
            HttpDnsScheduler.getInstance().init(context, ConfigManager.getInstance(context).isDebug());


            //第一个Activity创建时启动httpdns，并输出application阶段发出的请求
            ActivityWatcherHub.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    try {
                        // Only the first created Activity passes this check; initCount becomes 1
                        // and later Activities skip the block.
                        if(initCount==0) {
                            HttpDnsScheduler.getInstance().start();
                            initCount++;
                            // Clearing the flag under the same lock the interceptor uses means no
                            // URL can be appended after the dump below is built.
                            synchronized (requestUrls) {
                                recordingRequests=false;
                                // An empty list logs nothing. Otherwise each URL goes on its own
                                // line after a header, for example two requests give the header
                                // plus two "==>" lines.
                                if(requestUrls.size()>0){
                                    StringBuilder sb=new StringBuilder();
                                    sb.append("application阶段请求的接口可能导致接口请求量暴增：\n");
                                    for(String tmpUrl:requestUrls){
                                        sb.append("==>").append(tmpUrl).append("\n");
                                    }
                                    LogUtil.logMessage(sb.toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure from start or logging is printed and swallowed so Activity
                        // creation continues.
                        e.printStackTrace();
                    }
                }

                // Only onActivityCreated does work; the remaining callbacks are required by the
                // interface and left empty.
                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

        } else {
            synchronized (requestUrls) {
                recordingRequests=false;
                requestUrls.clear();
            }
        }
    }




    @Cost
    private void initHttpClient(Context context, boolean disableHttpDns) {

        // In debug builds the logger is added to HttpHelper here and to MountainClient further
        // down, so requests from both clients fill the same list.
        if (ConfigManager.getInstance(context).isDebug()) {
            HttpHelper.addNetworkInterceptor(new RequestLogInterceptor());
        }


        // The second argument is true exactly when HTTP DNS is enabled; responses use utf-8.
        HttpHelper.init(context, !disableHttpDns,"utf-8");
        // 网络拦截注册，如需要自定义拦截器可以参考以上写法
        HttpHelper.addNetworkInterceptor(new AppNetworkInterceptor(context));


        // 添加自定义的网络拦截器
        boolean appendUserAgent = DoorConfig.getStatus(context, "append_user_agent", true);
        // append_user_agent defaults to true when the switch is absent.
        HttpHelper.addNetworkInterceptor(new V2Interceptor(context, appendUserAgent));

        // Copies the call arguments into an InterceptorRequest. The constructor values are
        // placeholders that the next lines overwrite.
        HttpHelper.addInterceptor(new HttpHelper.Interceptor() {
            @Override
            public BaseInterceptor.InterceptorRequest intercept(String url, int method, HttpParamsProvider params, HttpParams realParams) {
                BaseInterceptor.InterceptorRequest interceptorRequest = new BaseInterceptor.InterceptorRequest(null, 0, null, null);
                interceptorRequest.url = url;
                interceptorRequest.method = method;
                interceptorRequest.params = params;
                interceptorRequest.realParams = realParams;


                Map<String, String> tmpParamsGenerate;
                // paramMap comes from getMap() for ProtocolParams and from generate() for other
                // providers. With null params it is left unset.
                if (params != null) {
                    if (params instanceof ProtocolParams) {
                        tmpParamsGenerate = ((ProtocolParams) (params)).getMap();
                    } else {
                        tmpParamsGenerate = params.generate();
                    }
                    ((BaseInterceptor.InterceptorRequest) interceptorRequest).paramMap = tmpParamsGenerate;
                }
                return interceptorRequest;
            }
        });


        //注册全局的 Header 拦截器
        HttpInterceptorManager.getInstance().addInterceptor(new V2RequestInterceptor());

        //注册 v2 接口的 errorCode 的拦截器
        HttpInterceptorManager.getInstance().addInterceptor(new ErrorCodeInterceptor());

        MountainClient.addInterceptor(new HeaderInterceptor());
        if (ConfigManager.getInstance(context).isDebug()) {
            MountainClient.addInterceptor(new RequestLogInterceptor());
        }

        //http 框架初始化
        HostConfig.setCallback(new HostAddressConfig());
        HostConfig.loadHosts(context);
        LegacyHostList.populateHosts();

        MountainClient.setMountainMaker(new ServerUrlResolver());


        //初始化图片框架
        PhotoController.getInstance(null)
                .init(AppContext.getContext());
    }

    /**
     * Network interceptor that only observes: it records the URL while recording is on and always
     * forwards the request unchanged.
     */
    private class RequestLogInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request=chain.request();

            synchronized (requestUrls) {
                if(recordingRequests){
                    String tmpUrl=request.url().toString();
                    // requestUrls is an ArrayList written from network threads and read on the
                    // main thread, so both sides lock it.
                    requestUrls.add(tmpUrl);
                }
            }
            // Proceeds whether or not the URL was recorded, so logging never blocks or alters a
            // request.
            return chain.proceed(request);
        }
    }
}
