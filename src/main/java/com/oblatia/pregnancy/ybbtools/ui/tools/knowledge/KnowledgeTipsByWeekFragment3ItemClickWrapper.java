/*
 * Lets item-click advice continue into KnowledgeTipsByWeekFragment$3.onItemClickAroundBody using
 * the arguments captured when this closure was built.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the original item click handler body.
public class KnowledgeTipsByWeekFragment3ItemClickWrapper extends AroundClosure {

    public KnowledgeTipsByWeekFragment3ItemClickWrapper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArray) {
        // Slots 0 to 2 hold the listener, the AdapterView and the row view. Slots 3 and 4 hold the
        // boxed position and id, which Conversions unboxes to int and long. Slot 5 holds the join
        // point.
        Object[] state = this.state;
        KnowledgeTipsByWeekFragment$3.onItemClickAroundBody((KnowledgeTipsByWeekFragment$3) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
