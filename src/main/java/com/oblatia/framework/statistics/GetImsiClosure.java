/*
 * Wraps the imsi lookup for AspectjUtil: run passes the stored protocol, context and JoinPoint to
 * GaHttpBizProtocol.getImsi.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetImsiClosure extends AroundClosure {
    public GetImsiClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // The args parameter is ignored; all values come from the state set at construction.
        Object[] state = this.state;
        return GaHttpBizProtocol.getImsi((GaHttpBizProtocol) state[0], (Context) state[1], (JoinPoint) state[2]);

    }
}
