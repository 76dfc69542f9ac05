/*
 * Around closure that carries the controller, service, activity and join point from
 * LoginController.authorize and, when the advice proceeds, calls LoginController.prepareService
 * with them.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepareClosure extends AroundClosure {
    public PrepareClosure(Object[] stateAndArgs) {
        super(stateAndArgs);
    }

    @Override
    public Object run(Object[] stateAndArgs) {
        Object[] state = this.state;
        return LoginController.prepareService((LoginController) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
