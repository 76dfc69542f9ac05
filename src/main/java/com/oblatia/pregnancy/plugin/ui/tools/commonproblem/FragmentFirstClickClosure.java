/*
 * Wraps a click's saved state as an AspectJ around closure; run casts entries 0 to 2 and passes
 * them to CommonProblemFragment$1.onClickAdvice, returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import org.aspectj.runtime.internal.AroundClosure;

public class FragmentFirstClickClosure extends AroundClosure{

	public FragmentFirstClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		android.view.View p1 = (android.view.View)state[1];
		org.aspectj.lang.JoinPoint p2 = (org.aspectj.lang.JoinPoint)state[2];
		CommonProblemFragment$1.onClickAdvice((CommonProblemFragment$1)state[0], p1, (org.aspectj.lang.JoinPoint)p2);
		return null;
	}
}
