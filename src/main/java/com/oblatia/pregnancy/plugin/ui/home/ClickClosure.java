/*
 * Holds the captured listener, view and join point so the click aspect can later run the
 * listener's click body.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeExpertClassRoomAdapter$1.onClickBody((HomeExpertClassRoomAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        // The wrapped body is void, so null is returned.
        return null;
    }
}
