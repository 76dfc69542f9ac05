/*
 * Bridges AspectJ around advice back to the avatar click handler. run ignores its argument,
 * unpacks the captured state as listener, view and join point in the order AvatarClickListener
 * packs them, and returns null.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvatarClickClosure extends AroundClosure {

    public AvatarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state_ = state;
        AvatarClickListener.handleAvatarClick((com.oblatia.seeyoubaby.message.ui.adapter.AvatarClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }
}
