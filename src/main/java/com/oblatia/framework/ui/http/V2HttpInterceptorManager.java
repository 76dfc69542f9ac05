/*
 * Process-wide hook point for HTTP traffic: one pluggable IV2HttpIntercept may rewrite requests
 * and request parameters and observe each request's start and end. With none set, each method
 * returns its input unchanged or does nothing.
 */
package com.oblatia.framework.ui.http;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.core.StringUtils;

public class V2HttpInterceptorManager {
    public interface  IV2HttpIntercept{
        /**
         * 拦截请求
         */
        HttpRequest interceptRequest(HttpRequest request);

        /**
         * 拦截参数
         */
         HttpInterceptor.RequestContext interceptParams(HttpInterceptor.RequestContext context);

        /**
         * 请求开始
         */
        void onRequestStart(String url);

        /**
         * 请求结束
         */
        void onRequestEnd(String url);

    }
    private V2HttpInterceptorManager(){}
    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialisation
     * makes that happen once.
     */
    private static final class InstanceHolder {
        private static final V2HttpInterceptorManager INSTANCE = new V2HttpInterceptorManager();
    }
    public static  V2HttpInterceptorManager getInstance(){
        return V2HttpInterceptorManager.InstanceHolder.INSTANCE;
    }
    private IV2HttpIntercept interceptor;

    public void setInterceptor(V2HttpInterceptorManager.IV2HttpIntercept interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Exceptions from the interceptor are printed and the original request is returned; a null
     * returned by the interceptor is passed on as is.
     */
    public HttpRequest interceptRequest(HttpRequest request){
        try {
            if (interceptor!=null){
                return interceptor.interceptRequest(request);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
        return request;
    }

    public HttpInterceptor.RequestContext interceptParams( HttpInterceptor.RequestContext context){
        try {
            if (interceptor!=null){
                return interceptor.interceptParams(context);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
        return context;
    }

    /**
     * A null or empty url is ignored; unlike the two methods above, exceptions from the
     * interceptor are not caught here.
     */
    public void onRequestStart(String url){
        if (StringUtils.isEmpty(url)) return;
        if (interceptor!=null){
            interceptor.onRequestStart(url);
        }
    }

    public void onRequestEnd(String url){
        if (StringUtils.isEmpty(url)) return;
        if (interceptor!=null){
            interceptor.onRequestEnd(url);
        }
    }


}
