/*
 * Closure that calls NotificationPlayerHelper.aroundBodyWithService with the helper, Service,
 * String and join point held in state slots 0 to 3, and returns its result while ignoring run's
 * arguments.
 */
package com.oblatia.pregnancy.plugin.helper;

import android.app.Service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationPlayerServiceJoinPoint extends AroundClosure {

    public NotificationPlayerServiceJoinPoint(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] _state = this.state;
        return NotificationPlayerHelper.aroundBodyWithService((NotificationPlayerHelper) _state[0], (Service) _state[1], (String) _state[2], (JoinPoint) _state[3]);
    }
}
