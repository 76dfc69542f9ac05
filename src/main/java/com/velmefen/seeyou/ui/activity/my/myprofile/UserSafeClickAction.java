/*
 * AspectJ around closure that runs the UserSafeActivity click body. run ignores its argument and
 * uses the values stored at construction: activity, view, then join point.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserSafeClickAction extends AroundClosure
{
    public UserSafeClickAction(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] values = state;
        // The casts expect the stored array in exactly that order.
        UserSafeActivity.handleClick((UserSafeActivity)values[0], (View)values[1], (JoinPoint)values[2]);
        return null;
    }
}
