/*
 * Around-closure that unpacks listener, view and join point from its state array, passes them to
 * HomeItemClickListener.dispatchClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeClickClosure extends AroundClosure {
	public HomeClickClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		HomeItemClickListener.dispatchClick((HomeItemClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
