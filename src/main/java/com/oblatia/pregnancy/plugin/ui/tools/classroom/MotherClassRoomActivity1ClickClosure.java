package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of MotherClassRoomActivity$1's woven call: it runs handleClick with the state the listener packed.
 */
public class MotherClassRoomActivity1ClickClosure extends AroundClosure {

    public MotherClassRoomActivity1ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomActivity$1.handleClick((MotherClassRoomActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
