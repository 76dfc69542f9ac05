/*
 * AspectJ around closure for UserSafeActivity's social setup. run calls prepareSocial with the
 * four stored values: activity, social service, host activity and join point.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserSafeShareAction extends AroundClosure
{

    public UserSafeShareAction(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] values = state;
        // Unlike the click closures, which return null, this passes on prepareSocial's result to
        // the advice.
        return UserSafeActivity.prepareSocial((UserSafeActivity)values[0], (SocialService)values[1], (Activity)values[2], (JoinPoint)values[3]);
    }
}
