/*
 * Runs the deferred body of a keyword tap. run reads the state array in the order
 * CommonProblemRightAdapter$1.onItemClick packs it, unboxes index and id, and calls
 * onItemClickBody. The keyword lookup therefore happens only when the aspect invokes run.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WordItemClickClosure extends AroundClosure {

    public WordItemClickClosure(Object[] dueVar) {
        super(dueVar);
    }

    @Override
    public Object run(Object[] dueVar) {
        Object[] state = this.state;
        CommonProblemRightAdapter$1.onItemClickBody((CommonProblemRightAdapter$1) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }

}
