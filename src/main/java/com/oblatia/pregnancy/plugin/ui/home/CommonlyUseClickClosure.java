/*
 * Around-closure that, when the click aspect proceeds, unpacks listener, view and join point from
 * its state array and calls CommonlyUseItemClickListener.dispatchClick.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonlyUseClickClosure extends AroundClosure {
	public CommonlyUseClickClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		CommonlyUseItemClickListener.dispatchClick((CommonlyUseItemClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
