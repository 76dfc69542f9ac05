/*
 * Wraps a share call as an AspectJ around-closure. run ignores its argument and unpacks the array
 * given to the constructor in a fixed order: TipsDetailController, SocialService, Activity,
 * JoinPoint. It passes them to TipsDetailController.shareAroundBody, so the array must hold those
 * four in that order or the casts fail.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareTipsClosure extends AroundClosure {
    public ShareTipsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args){
        Object[] state = this.state;
        return TipsDetailController.shareAroundBody((TipsDetailController)state[0],(SocialService)state[1],(Activity) state[2],(JoinPoint) state[3]);
    }
}
