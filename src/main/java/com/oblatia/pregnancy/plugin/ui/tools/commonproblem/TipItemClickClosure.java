/*
 * Runs the deferred body of a tip list item click. run reads the listener, parent, view, boxed
 * position, boxed id and join point from the state array by index and unboxes the two numbers. It
 * then calls CommonProblemTipActivity$1.onItemClickImpl and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TipItemClickClosure extends AroundClosure {

    public TipItemClickClosure(Object[] dueVar) {
        super(dueVar);
    }

    @Override
    public Object run(Object[] dueVar) {
        Object[] state = this.state;
        CommonProblemTipActivity$1.onItemClickImpl((CommonProblemTipActivity$1) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }

}
