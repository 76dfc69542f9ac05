/*
 * Around closure whose run ignores its arguments. It unpacks the host activity, SocialService,
 * activity and join point from the state array, in that order, then returns the result of
 * HomeMotherTipActivity.prepareSocialService.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.mother;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareActionClosure extends AroundClosure {

    public ShareActionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HomeMotherTipActivity.prepareSocialService((HomeMotherTipActivity) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
