/*
 * Holds a listener, a SocialService, an activity and a join point in that order, and when run
 * returns the SocialService that ShareItemClickListener.prepareSocialService gets from
 * prepare(activity).
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SocialPrepareClosure extends AroundClosure {
    public SocialPrepareClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        return ShareItemClickListener.prepareSocialService((ShareItemClickListener) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
