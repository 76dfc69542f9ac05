/*
 * Closure handed to the item-click aspect. When run, it unpacks the listener, adapter view, row
 * view, position, id and join point from state. It turns the boxed position and id back into int
 * and long with Conversions, then calls ExpectantPackageChannelAndBrandActivity$6.onItemClickImpl.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChannelBrandItemSelectAction extends AroundClosure {
	public ChannelBrandItemSelectAction(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageChannelAndBrandActivity$6.onItemClickImpl((ExpectantPackageChannelAndBrandActivity$6) state[0], (android.widget.AdapterView) state[1], (android.view.View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]),(JoinPoint) state[5]);
		return null;
	}
}
