/*
 * Carries a follow tap through the click aspect: run ignores its arguments, calls
 * FollowClickListener.onClickInternal with state's listener, view and join point, and returns
 * null.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FollowClickClosure extends AroundClosure {
    public FollowClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowClickListener.onClickInternal((FollowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
