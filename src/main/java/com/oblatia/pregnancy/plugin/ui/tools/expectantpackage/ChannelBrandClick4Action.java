/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageChannelAndBrandActivity$4.onClickImpl.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelBrandClick4Action extends AroundClosure {
	public ChannelBrandClick4Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageChannelAndBrandActivity$4.onClickImpl((ExpectantPackageChannelAndBrandActivity$4) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
