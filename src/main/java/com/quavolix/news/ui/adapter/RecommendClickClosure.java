/*
 * Around-closure whose run unpacks its state as listener, view and join point, in that order, and
 * passes them to RecommendItemClickListener.handleItemClick.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendClickClosure extends AroundClosure {

	public RecommendClickClosure(Object[] closureState) {
		super(closureState);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;

		RecommendItemClickListener.handleItemClick((RecommendItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
