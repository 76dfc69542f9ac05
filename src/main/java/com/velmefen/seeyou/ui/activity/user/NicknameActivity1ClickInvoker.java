package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that forwards a woven click to NicknameActivity$1.saveNicknameFromInput using the
 * captured target, view and join point.
 */
public class NicknameActivity1ClickInvoker extends AroundClosure {
    public NicknameActivity1ClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NicknameActivity$1.saveNicknameFromInput((NicknameActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
