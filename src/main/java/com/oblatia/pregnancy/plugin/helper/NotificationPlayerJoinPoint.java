/*
 * Closure that calls NotificationPlayerHelper.aroundBodyWithContext with the helper, Context,
 * String and join point held in state slots 0 to 3, and returns its result while ignoring run's
 * arguments.
 */
package com.oblatia.pregnancy.plugin.helper;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationPlayerJoinPoint extends AroundClosure {

    public NotificationPlayerJoinPoint(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] _state = this.state;
        return NotificationPlayerHelper.aroundBodyWithContext((NotificationPlayerHelper) _state[0], (Context) _state[1], (String) _state[2], (JoinPoint) _state[3]);
    }
}
