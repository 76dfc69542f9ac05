/*
 * Closure that resumes an intercepted call in RecordSavingService: run forwards the captured state
 * (two service references, a string and the join point) to callAroundBody and returns its result.
 */
package com.oblatia.seeyoubaby.circle.controller.recordsaving;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordSavingServiceAspect extends AroundClosure {
    public RecordSavingServiceAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RecordSavingService.callAroundBody((RecordSavingService) state[0], (RecordSavingService) state[1],
                (String) state[2], (JoinPoint) state[3]);
    }
}
