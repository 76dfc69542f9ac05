package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure that MotherClassRoomActivity$1's click names: runs its body when the click aspect proceeds.
 */
public class MotherClassRoomClickClosure extends AroundClosure {
    public MotherClassRoomClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomActivity$1.onClickBody((MotherClassRoomActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
