/*
 * Around closure for a list-item tap: run unpacks the listener, AdapterView, view, position, id
 * and join point from its state array and passes them to
 * CommonProblemFragment$2.onItemClickAdvice, ignoring args and returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FragmentItemClickClosure extends AroundClosure{

	public FragmentItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		android.widget.AdapterView p1 = (android.widget.AdapterView)state[1];
		android.view.View p2 = (android.view.View)state[2];
		// Position and id are stored boxed in the state array, so Conversions turns them back into
		// int and long.
		int p3 = Conversions.intValue(state[3]);
		long p4 = Conversions.longValue(state[4]);
		org.aspectj.lang.JoinPoint p5 = (org.aspectj.lang.JoinPoint)state[5];
		CommonProblemFragment$2.onItemClickAdvice((CommonProblemFragment$2)state[0], p1, p2, p3, p4, (org.aspectj.lang.JoinPoint)p5);
		return null;
	}
}
