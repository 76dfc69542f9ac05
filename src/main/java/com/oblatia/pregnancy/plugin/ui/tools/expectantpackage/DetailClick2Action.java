/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageDetailActivity$2.onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClick2Action extends AroundClosure {
	public DetailClick2Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageDetailActivity$2.onClickBody((ExpectantPackageDetailActivity$2) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
