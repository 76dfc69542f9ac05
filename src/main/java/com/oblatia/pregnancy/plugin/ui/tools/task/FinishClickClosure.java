/*
 * Holds the finish-button listener, the clicked view and the join point. When the advice proceeds,
 * it runs PregnancyTaskActivity$3.onFinishClick with them and ignores the array passed to run.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishClickClosure extends AroundClosure {
    public FinishClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        state = this.state;
        PregnancyTaskActivity$3.onFinishClick((PregnancyTaskActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
