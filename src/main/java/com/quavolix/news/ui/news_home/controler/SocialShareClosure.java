/*
 * Carries captured values in the AspectJ AroundClosure state and, when run, passes them to
 * NewsHomeVideoController.prepareSocialService, returning its result.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class SocialShareClosure extends AroundClosure {
    public SocialShareClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return NewsHomeVideoController.prepareSocialService((NewsHomeVideoController)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]);
    }
}
