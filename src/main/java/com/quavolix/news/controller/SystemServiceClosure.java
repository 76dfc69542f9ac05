/*
 * Lets an aspect's around advice proceed with the controller's getSystemService lookup: run reads
 * controller, context, service name and join point from the state array and calls
 * fetchSystemService.
 */
package com.quavolix.news.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AudioNotificationController.fetchSystemService((AudioNotificationController) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
