/*
 * Carries a HomeMotherTipController, a SocialService, an Activity and a join point, so AspectJ
 * around advice can run HomeMotherTipController.prepareSocialService.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeMotherTipClosure extends AroundClosure {
    public HomeMotherTipClosure(Object[] carriedContexts) {
        super(carriedContexts);
    }

    /**
     * Runs the woven call with the captured state.
     */
    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // The slots are cast in constructor order, 0 to 3, and the helper's return value goes back
        // to the advice.
        return HomeMotherTipController.prepareSocialService((HomeMotherTipController)state[0],(SocialService) state[1],(Activity)state[2],(JoinPoint)state[3]);
    }
}
