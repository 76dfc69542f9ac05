/*
 * Holds the previous-page listener, the clicked view and the join point. When the advice proceeds,
 * it runs PregnancyTaskActivity$1.onPrevPageClick with them and ignores the array passed to run.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrevClickClosure extends AroundClosure {
    public PrevClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        state = this.state;
        PregnancyTaskActivity$1.onPrevPageClick((PregnancyTaskActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
