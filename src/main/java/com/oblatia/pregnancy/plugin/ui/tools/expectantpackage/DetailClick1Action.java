/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageDetailActivity$1.onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClick1Action extends AroundClosure {
	public DetailClick1Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageDetailActivity$1.onClickBody((ExpectantPackageDetailActivity$1) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
