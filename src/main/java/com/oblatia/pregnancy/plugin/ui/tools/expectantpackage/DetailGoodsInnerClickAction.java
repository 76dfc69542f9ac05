/*
 * Closure handed to the click aspect for the nested TakePhotoSelectedPicListener. When run, it
 * unpacks that listener, the view and the join point from state and calls its onClick_aroundBody0.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailGoodsInnerClickAction extends AroundClosure {
	public DetailGoodsInnerClickAction(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageDetailGoodsFragment.TakePhotoSelectedPicListener.onClick_aroundBody0((ExpectantPackageDetailGoodsFragment.TakePhotoSelectedPicListener) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
