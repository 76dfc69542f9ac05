/*
 * Holds the arguments of one item click on MotherClassRoomActivity$3 and, when the aspect
 * proceeds, hands them to that listener's onItemClickBody.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * The around-closure that MotherClassRoomActivity$3's item click names: runs its body when the aspect proceeds.
 */
public class MotherClassRoomItemClickClosure extends AroundClosure {
    public MotherClassRoomItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array's order is fixed by the code that builds the closure: listener, adapter
        // view, row view, boxed position, boxed id, join point; Conversions unboxes the two
        // numbers.
        MotherClassRoomActivity$3.onItemClickBody((MotherClassRoomActivity$3) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
