/*
 * Installs the HttpDNS request interceptor and holds the one shared HttpDnsCacheManager. init
 * registers hooker with HttpHelper and gives LoggingInterceptor a host resolver that maps an IP
 * back to its domain through getDomain, then creates the cache manager so its stored list starts
 * loading. For each outgoing request the hooker looks up the host's address, copies the request's
 * protocol params with a Host header naming the original domain, and swaps the host in the URL for
 * that address.
 */
package com.oblatia.framework.httpdns;

import android.content.Context;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.volley.ssl.HostResolver;
import com.oblatia.sdk.common.http.volley.ssl.IpUtils;
import com.oblatia.sdk.common.http.volley.toolbox.LoggingInterceptor;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSession;

/***
 * http dns控制器
 */
public class HttpDnsController {


    private static final String TAG = "HttpDnsController";

    /**
     * Set from init's isDebug and from HttpDnsScheduler.setEnabled.
     */
    public boolean enabled = false;

    private Context context;


    public static HttpDnsController instance;

    private HttpDnsCacheManager cacheManager;

    public static synchronized HttpDnsController getInstance() {
        if (instance == null) {
            instance = new HttpDnsController();
        }
        return instance;
    }

    /**
     * The context is stored before getCacheManager runs because the cache manager is built once,
     * with whatever context is set at its first creation.
     */
    @Cost
    public void init(Context context, boolean isDebug) {
        try {
            enabled = isDebug;
            this.context = context;

            //添加拦截器
            HttpHelper.addInterceptor(getHooker());
            //证书校验时把ip映射回域名
            LoggingInterceptor.setHostResolver(new HostResolver() {
                @Override
                public String resolveHost(String ip,SSLSession sslSession) {
                    return getCacheManager().getDomain(ip);
                }
            });
            getCacheManager();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lazy and synchronized so concurrent callers share one instance.
     */
    public synchronized HttpDnsCacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new HttpDnsCacheManager(context);
        }
        return cacheManager;
    }

    /**
     * Synchronized on the interceptor, so requests pass through it one at a time. The request
     * comes back unchanged outside debug mode, when the host or its address is missing, when an
     * https host maps to something that is not an IP address, or when shouldUseHttpDns refuses an
     * https host.
     */
    public BaseInterceptor hooker = new BaseInterceptor() {
         @Override
         public synchronized BaseInterceptor.InterceptorRequest beforeExecute(BaseInterceptor.InterceptorRequest data) {

             try {
                 if (!HttpHelper.isDebug()) {
                     return data;
                 }

                 String _host = getCacheManager().getHost(data.url);
                 String hostIP = getCacheManager().getIp(_host);

                 if (data == null || StringUtils.isEmpty(data.url) || StringUtils.isEmpty(_host) || StringUtils.isEmpty(hostIP)) {
                     return data;
                 }

                 if(data.url.startsWith("https://") && !IpUtils.isIpAddress(hostIP)) {
                     return data;
                 }

                 //https 请求需在缓存中被允许才走http Dns
                 if (data.url.startsWith("https://") && !getCacheManager().shouldUseHttpDns(_host, data.url)) {
                     return data;
                 }

                 LogUtil.d(TAG, "-domian:" + _host + "-->hostIP:" + hostIP + ":" + "ThreadId:" + Thread.currentThread().getId());


                 // generate returns the same map instance every time, so the puts below accumulate
                 // in it.
                 HttpParamsProvider header = new HttpParamsProvider() {
                     Map<String, String> map = new HashMap<>();

                     @Override
                     public Map<String, String> generate() {
                         return map;
                     }
                 };

                 //覆盖原url的请求头，设置host
                 if (data.httpProtocol == null) { //如果原有的网络配置参数是空的，
                     return data;
                 }

                 // The Host override needs existing params to copy; requests without a protocol or
                 // its params are left unchanged.
                 if(data.protocolParams == null) {
                     return data;
                 }

                 // Copying the old params first keeps every existing header, and Host is set
                 // afterwards so it overwrites any earlier Host value.
                 header.generate().putAll(data.protocolParams);

                 header.generate().put("Host", _host);

                 data.httpProtocol = header;
                 // Both fields now point at the same map, so they agree.
                 data.protocolParams = data.httpProtocol.generate();


                 String url = getCacheManager().replaceHost(data.url, _host, hostIP);
                 if (!StringUtils.isEmpty(url)) {
                     LogUtil.d(TAG, "data.url:" + data.url + "-->被新的url:" + url);
                     data.url = url;
                 }

                 LogUtil.d(TAG, "-域名:" + data.url + "-->替换成host:" + _host + ":" + "ThreadId:" + Thread.currentThread().getId());

             } catch (Exception e) {
                 e.printStackTrace();
             }
             return data;
         }

             @Override
             public HttpResult afterExecute(BaseInterceptor.InterceptorRequest rdata, HttpResult res) {

             return res;
         }

             @Override
             public String getName() {
                 return "httpDnsHooker";
         }

     };


    private BaseInterceptor getHooker() {
        return hooker;
    }
}
