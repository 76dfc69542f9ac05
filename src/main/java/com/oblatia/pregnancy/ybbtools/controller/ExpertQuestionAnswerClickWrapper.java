/*
 * AspectJ closure that stores a click target, View and JoinPoint at state slots 0 to 2 and
 * forwards them to ExpertQuestionAnswerController$17$1.handleCopyClick.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertQuestionAnswerClickWrapper extends AroundClosure {

	public ExpertQuestionAnswerClickWrapper(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ExpertQuestionAnswerController$17$1.handleCopyClick((ExpertQuestionAnswerController$17$1) state[0],
				(View) state[1], (JoinPoint) state[2]);
		// run returns null, so any value from the copy handler is not passed back.
		return null;
	}
}
