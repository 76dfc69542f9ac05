/*
 * Resumes the SocialService.prepare call captured in ShareRecordDialog$2.selectShare: run casts
 * state slots 0 to 3 to listener, service, activity and join point, and returns
 * prepareSocialService's result to the advice.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SocialPrepareClosure extends AroundClosure {
    
    public SocialPrepareClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ShareRecordDialog$2.prepareSocialService(
                (ShareRecordDialog$2) state[0],
                (SocialService) state[1],
                (Activity) state[2],
                (JoinPoint) state[3]);
    }
}
