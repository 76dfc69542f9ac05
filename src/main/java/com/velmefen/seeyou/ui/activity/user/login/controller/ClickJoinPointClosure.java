/*
 * AspectJ around-closure whose state array holds the controller, clicked view and join point;
 * run() passes them to the click body and returns null.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ThirdPartyLoginController.onClickBody((ThirdPartyLoginController) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
