/*
 * Lets LoginActivity's SocialService prepare call run as an AspectJ around closure: run casts four
 * state slots to activity, service, host activity and join point, in that order, and returns
 * callPrepare's result unchanged to the advice.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivityThirdPartyCall extends AroundClosure {

    public LoginActivityThirdPartyCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object result = LoginActivity.callPrepare((LoginActivity)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]);
        return result;
    }
}
