/*
 * Lets around advice proceed into OblatiaManager.executeCall by passing on the values it captured.
 * The state array holds, in order, the manager, an okhttp3 Call and a JoinPoint.
 */
package com.oblatia.framework.imageuploader.oblatia;

import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-closure for OblatiaManager.executeCall
public class OblatiaManagerCallClosure extends AroundClosure{

    /**
     * AroundClosure keeps the array in its state field, which run reads.
     */
    public OblatiaManagerCallClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args)throws IOException{
        Object[] state = this.state;
        // The casts assume that element order; any other order fails with a ClassCastException.
        return OblatiaManager.executeCall((OblatiaManager)state[0], (okhttp3.Call)state[1], (JoinPoint)state[2]);
    }
}
