package com.oblatia.seeyoubaby.circle.activity;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;
import com.oblatia.seeyoubaby.circle.activity.SharePosterActivity.ShareClickListener;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Wraps a SocialService call. state holds the listener, the SocialService, an Activity and a JoinPoint.
 */
public class SharePosterCShareInvoker extends AroundClosure {
    public SharePosterCShareInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unlike the click invokers, this one returns the call's result instead of null.
        Object[] state = this.state;
        return ShareClickListener.socialServiceCallAroundBody((ShareClickListener)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]);
    }
}
