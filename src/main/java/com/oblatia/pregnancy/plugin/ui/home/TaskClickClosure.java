/*
 * Carries the adapter, view and join point of one task-icon click so the click aspect can run
 * handleFinishClick when it proceeds.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskClickClosure extends AroundClosure
{
	public TaskClickClosure(Object state[]) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slot order matches the array built in TaskAdapter.onClick: adapter, then view, then join
		// point.
		TaskAdapter.handleFinishClick((TaskAdapter)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
