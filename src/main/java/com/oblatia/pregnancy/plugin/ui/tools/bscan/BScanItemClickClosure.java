/*
 * Holds the arguments of a deferred list-item click for an AspectJ around advice; when the advice
 * proceeds, run rebuilds the call and passes it to BScanFragment$1.handleItemClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BScanItemClickClosure extends AroundClosure {

    public BScanItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 3 and 4 hold the boxed position and id; Conversions unboxes them back to int and
        // long before the call.
        BScanFragment$1.handleItemClick((BScanFragment$1) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
