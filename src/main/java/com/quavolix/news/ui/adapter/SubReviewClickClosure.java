/*
 * Around-closure whose run unpacks its state as adapter, view and join point, in that order, and
 * passes them to NewsDetailSubReviewAdapter.handleItemClick.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubReviewClickClosure extends AroundClosure {

	public SubReviewClickClosure(Object[] closureState) {
		super(closureState);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;

		NewsDetailSubReviewAdapter.handleItemClick((NewsDetailSubReviewAdapter) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
