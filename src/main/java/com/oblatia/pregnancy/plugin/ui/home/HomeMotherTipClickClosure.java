/*
 * Around-closure that unpacks listener, view and join point from its state array and calls
 * HomeMotherTipClickListener.handleShareClick, returning null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeMotherTipClickClosure extends AroundClosure {
	public HomeMotherTipClickClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		HomeMotherTipClickListener.handleShareClick((HomeMotherTipClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
