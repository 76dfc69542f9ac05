/*
 * Carries the arguments captured where SocialService.prepare is called, so AspectJ around advice
 * can run that call later. run unpacks state in a fixed order (view, service, activity, join
 * point) and returns prepare's result.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 执行 SocialService.prepare 的切面闭包
 */
public class PrepareServiceClosure extends AroundClosure {

    public PrepareServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ShareHorizontalScrollView.prepareSocialService((ShareHorizontalScrollView) state[0],
                (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
