package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of MotherClassRoomDetailActivity$3's woven call: it runs doClick with the state the listener packed.
 */
public class LeftIconClickClosure extends AroundClosure {

    public LeftIconClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomDetailActivity$3.doClick((MotherClassRoomDetailActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
