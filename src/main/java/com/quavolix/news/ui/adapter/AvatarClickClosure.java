/*
 * Closure run after a woven name or avatar click passes its aspect; run casts state slots 0 to 2
 * to listener, view and join point and calls openUserProfile.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面放行后执行 UserClickClosure 的点击逻辑
 */
public class AvatarClickClosure extends AroundClosure {
    public AvatarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] acn) {
        Object[] state = this.state;
        UserClickClosure.openUserProfile((UserClickClosure) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }



}
