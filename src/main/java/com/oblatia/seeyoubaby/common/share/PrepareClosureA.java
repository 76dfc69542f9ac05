/*
 * Lets the advice in AspectjUtil run the prepare step for shareSequentially: run ignores its args
 * and calls IntentRouter.prepareService with the service, activity and join point held in state.
 */
package com.oblatia.seeyoubaby.common.share;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepareClosureA extends AroundClosure {

    public PrepareClosureA(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return IntentRouter.prepareService((SocialService) state[0], (Activity) state[1], (JoinPoint) state[2]);
    }
}
