/*
 * Wraps the statinfo lookup for AspectjUtil: run passes the stored protocol, context and JoinPoint
 * to GaHttpBizProtocol.getStatInfo.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetStatInfoClosure extends AroundClosure {
    public GetStatInfoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; all values come from the state set at construction.
        Object[] state = this.state;
        return GaHttpBizProtocol.getStatInfo((GaHttpBizProtocol) state[0], (Context) state[1], (JoinPoint) state[2]);

    }
}
