/*
 * Closure handed to the click aspect for PackageDetailClickListener; when run, it unpacks the
 * listener, view and join point from state and calls handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PackageDetailClickAction extends AroundClosure {
	public PackageDetailClickAction(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		PackageDetailClickListener.handleClick((com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.PackageDetailClickListener) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
