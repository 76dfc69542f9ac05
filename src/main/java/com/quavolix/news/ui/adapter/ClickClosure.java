package com.quavolix.news.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** The around-advice closure of a comment row's click in NewsDetailAdapter: state is listener, view, join point. */
class ClickClosure extends AroundClosure {

	ClickClosure(Object[] closureState) {
		super(closureState);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		NewsDetailAdapter$1.handleClick((NewsDetailAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
