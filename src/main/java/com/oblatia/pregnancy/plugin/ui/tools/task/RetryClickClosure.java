/*
 * Holds the retry listener, the clicked view and the join point. When the advice proceeds, it runs
 * PregnancyTaskActivity$4.onRetryClick with them and ignores the array passed to run.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {
    public RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        state = this.state;
        PregnancyTaskActivity$4.onRetryClick((PregnancyTaskActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
