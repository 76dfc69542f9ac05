/*
 * Unlike the click closures, this one returns a value. It forwards the activity, the
 * SocialService, the target Activity and the JoinPoint to socialServiceCallAroundBody and hands
 * its result back.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original SocialService call and returns its result.
 */
public class BabyPredictResultShareClosure extends AroundClosure {

    /**
     * Four slots are expected, in this order: BabyPredictResultActivity, SocialService, Activity,
     * JoinPoint.
     */
    public BabyPredictResultShareClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The body's return value becomes the result of proceed, so advice around this call sees
        // the real SocialService result.
        return BabyPredictResultActivity.socialServiceCallAroundBody((BabyPredictResultActivity) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
