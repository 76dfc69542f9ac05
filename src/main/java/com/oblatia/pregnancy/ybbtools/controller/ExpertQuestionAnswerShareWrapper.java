/*
 * AspectJ closure whose run unpacks an ExpertQuestionAnswerController, SocialService, Activity and
 * JoinPoint from state slots 0 to 3 and returns
 * ExpertQuestionAnswerController.prepareSocialService's result.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpertQuestionAnswerShareWrapper extends AroundClosure {

	public ExpertQuestionAnswerShareWrapper(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The slot order must match these casts, or run fails with a ClassCastException.
		return ExpertQuestionAnswerController.prepareSocialService((ExpertQuestionAnswerController) state[0],
				(SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
	}
}
