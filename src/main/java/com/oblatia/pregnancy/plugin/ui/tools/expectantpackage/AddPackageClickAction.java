/*
 * Closure handed to the click aspect for AddPackageClickListener; when run, it unpacks the
 * listener, view and join point from state and calls handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddPackageClickAction extends AroundClosure {
	public AddPackageClickAction(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		AddPackageClickListener.handleClick((AddPackageClickListener) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
