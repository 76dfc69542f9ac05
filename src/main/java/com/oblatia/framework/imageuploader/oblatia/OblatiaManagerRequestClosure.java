/*
 * Lets around advice proceed into OblatiaManager.createCall with the values captured when the
 * advice ran. The state array holds, in order, the manager, the OkHttpClient, the Request and a
 * JoinPoint.
 */
package com.oblatia.framework.imageuploader.oblatia;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure for OblatiaManager.createCall
public class OblatiaManagerRequestClosure extends AroundClosure{

    /**
     * The array is kept by AroundClosure in the state field read by run.
     */
    public OblatiaManagerRequestClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args){
        Object[] state = this.state;
        // The casts depend on that exact element order, and the args parameter is ignored.
        return OblatiaManager.createCall((OblatiaManager)state[0], (OkHttpClient)state[1], (Request)state[2], (JoinPoint)state[3]);
    }
}
