/*
 * Replays a share call for AspectJ around advice by unpacking the ToolShareBaseActivity,
 * SocialService, Activity and join point. It returns whatever
 * ToolShareBaseActivity.callSocialService returns, instead of null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClosure extends AroundClosure {
    public ShareClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ToolShareBaseActivity.callSocialService((ToolShareBaseActivity) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
