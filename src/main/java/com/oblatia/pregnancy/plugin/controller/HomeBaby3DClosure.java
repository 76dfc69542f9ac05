/*
 * Carries a HomeBaby3DController, a SocialService, an Activity and a join point, so AspectJ around
 * advice can run HomeBaby3DController.prepareSocialService.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeBaby3DClosure extends AroundClosure {
    public HomeBaby3DClosure(Object[] carriedContexts) {
        super(carriedContexts);
    }

    /**
     * Runs the woven call with the captured state.
     */
    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // The slots are cast in constructor order, 0 to 3; a different order throws
        // ClassCastException.
        return HomeBaby3DController.prepareSocialService((HomeBaby3DController)state[0],(SocialService) state[1],(Activity)state[2],(JoinPoint)state[3]);
    }
}
