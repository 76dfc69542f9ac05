/*
 * Around-closure whose run calls HomeBaby3DActivity.prepareShare with the four values stored in
 * its state.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Baby3DShareAspectRunnable extends AroundClosure {
    public Baby3DShareAspectRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unlike the click closures, this one returns the prepareShare result to the advice and
        // does not return null.
        return HomeBaby3DActivity.prepareShare((HomeBaby3DActivity) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }

}
