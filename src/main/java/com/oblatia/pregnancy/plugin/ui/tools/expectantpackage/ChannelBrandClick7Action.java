/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageChannelAndBrandActivity$7.onClickImpl.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelBrandClick7Action extends AroundClosure {
	public ChannelBrandClick7Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageChannelAndBrandActivity$7.onClickImpl((ExpectantPackageChannelAndBrandActivity$7) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
