/*
 * Holds the manager, OkHttpClient, Request and join point in state, and run passes them to
 * PlayCacheManager.preload2_aroundBody0 to build the preload Call for AspectjUtil.handleOkHttp.
 */
package com.oblatia.framework.ui.video2.lifecycle;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreloadCallClosure extends AroundClosure {
    public PreloadCallClosure(Object[] _acArgs) {
        super(_acArgs);
    }

    @Override
    public Object run(Object[] R) {
        Object[] thisEnclosingState = this.state;
        return PlayCacheManager.preload2_aroundBody0((PlayCacheManager) thisEnclosingState[0], (OkHttpClient) thisEnclosingState[1], (Request) thisEnclosingState[2], (JoinPoint) thisEnclosingState[3]);
    }
}
