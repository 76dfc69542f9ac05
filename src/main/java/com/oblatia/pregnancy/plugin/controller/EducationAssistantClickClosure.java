/*
 * Lets AspectJ around advice run EducationAssistantController.getSystemServiceAdvice with a
 * captured context, service name and join point.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EducationAssistantClickClosure extends AroundClosure {
    public EducationAssistantClickClosure(Object[] carriedContexts) {
        super(carriedContexts);
    }

    /**
     * Runs the woven call with the captured state.
     */
    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // Casts state[0] to Context, [1] to String and [2] to JoinPoint, so the array must be
        // built in that order.
        return EducationAssistantController.getSystemServiceAdvice((Context)state[0],(String) state[1],(JoinPoint)state[2]);
    }
}
