/*
 * AspectJ around closure that holds the four values captured for one getSystemService call; when
 * the aspect runs it, run unpacks the service, context, service name and join point and passes
 * them to MusicFloatingLayerService.fetchSystemService.
 */
package com.oblatia.pregnancy.ybbhome.service;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        return MusicFloatingLayerService.fetchSystemService(
                (MusicFloatingLayerService) state[0],
                (Context) state[1], (String) state[2],
                (JoinPoint) state[3]);
    }
}
