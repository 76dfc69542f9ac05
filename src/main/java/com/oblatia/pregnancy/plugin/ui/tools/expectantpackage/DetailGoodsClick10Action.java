/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageDetailGoodsFragment$10.onClick_aroundBody0.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailGoodsClick10Action extends AroundClosure {
	public DetailGoodsClick10Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageDetailGoodsFragment$10.onClick_aroundBody0((ExpectantPackageDetailGoodsFragment$10) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
