package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure that MotherClassRoomDetailActivity$4's click names: runs its body when the click aspect proceeds.
 */
public class OnReloadClickClosure extends AroundClosure {
    public OnReloadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomDetailActivity$4.onClickBody((MotherClassRoomDetailActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
