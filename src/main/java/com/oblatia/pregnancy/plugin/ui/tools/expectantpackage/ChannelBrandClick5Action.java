/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageChannelAndBrandActivity$5.onClickImpl.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelBrandClick5Action extends AroundClosure {
	public ChannelBrandClick5Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageChannelAndBrandActivity$5.onClickImpl((ExpectantPackageChannelAndBrandActivity$5) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
