/*
 * Closure given to the item-click aspect for the antenatal-care list; when the advice proceeds,
 * run unpacks the state array and calls the real item-click work.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AntenatalCareItemClickJoinPoint extends AroundClosure {
    public AntenatalCareItemClickJoinPoint(Object[] linkClosureAndJoinPoint) {
        super(linkClosureAndJoinPoint);
    }

    @Override
    public Object run(Object[] tmpArgs) {
        Object[] state = this.state;
        // Indexes follow the array built in onItemClick: position and id arrive boxed and are
        // unboxed with Conversions.
        AntenatalCareItemClickListener.onItemClickInner((AntenatalCareItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
