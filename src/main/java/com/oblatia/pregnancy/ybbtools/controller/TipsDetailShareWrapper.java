/*
 * AspectJ closure whose run unpacks a TipsDetailController, SocialService, Activity and JoinPoint
 * from state slots 0 to 3 and returns TipsDetailController.socialServiceAroundBody's result.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsDetailShareWrapper extends AroundClosure {

    public TipsDetailShareWrapper(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order must match these casts, or run fails with a ClassCastException.
        return TipsDetailController.socialServiceAroundBody((TipsDetailController) state[0],
                (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
