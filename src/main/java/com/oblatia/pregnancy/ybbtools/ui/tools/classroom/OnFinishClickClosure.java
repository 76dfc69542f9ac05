package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure that MotherClassRoomDetailActivity$3's click names: runs its body when the click aspect proceeds.
 */
public class OnFinishClickClosure extends AroundClosure {
    public OnFinishClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomDetailActivity$3.onClickBody((MotherClassRoomDetailActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
