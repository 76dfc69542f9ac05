package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.view.View;
import android.widget.AdapterView;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of MotherClassRoomActivity$3's woven call: it runs handleItemClick with the state the listener packed.
 */
public class MotherClassRoomActivity3ItemClickClosure extends AroundClosure {

    public MotherClassRoomActivity3ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherClassRoomActivity$3.handleItemClick((MotherClassRoomActivity$3) state[0], (AdapterView) state[1], (View) state[2], (Integer) state[3], (Long) state[4], (JoinPoint) state[5]);
        return null;
    }
}
