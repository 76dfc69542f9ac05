package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of MotherClassRoomDetailActivity$4's woven call: it runs doClick with the state the listener packed.
 */
public class LoadingViewClickClosure extends AroundClosure {

    public LoadingViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomDetailActivity$4.doClick((MotherClassRoomDetailActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
