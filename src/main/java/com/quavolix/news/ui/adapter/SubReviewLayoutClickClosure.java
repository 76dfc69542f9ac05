package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubReviewLayoutClickClosure extends AroundClosure {

	public SubReviewLayoutClickClosure(Object[] closureState) {
		super(closureState);
	}

	@Override
	public Object run(Object[] args) {
		// Expects state as NewsDetailSubReviewAdapter, view and join point, in that order; a mismatch fails with
		// ClassCastException.
		Object[] state = this.state;

		NewsDetailSubReviewAdapter.handleItemClick((NewsDetailSubReviewAdapter) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
