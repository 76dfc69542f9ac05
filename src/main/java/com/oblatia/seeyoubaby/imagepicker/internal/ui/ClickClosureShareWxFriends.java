/*
 * AspectJ around-closure for the ShareWxFriends click: run casts state to listener, view and join
 * point, calls handleClick, lets any Throwable it raises propagate, and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureShareWxFriends extends AroundClosure {
    public ClickClosureShareWxFriends(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ShareWxFriendsClickListener.handleClick((ShareWxFriendsClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
