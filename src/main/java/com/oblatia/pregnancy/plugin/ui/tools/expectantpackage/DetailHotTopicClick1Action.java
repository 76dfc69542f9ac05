/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * state and calls ExpectantPackageDetailHotTopicFragment$1.onClick_aroundBody0.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailHotTopicClick1Action extends AroundClosure {
	public DetailHotTopicClick1Action(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		ExpectantPackageDetailHotTopicFragment$1.onClick_aroundBody0((ExpectantPackageDetailHotTopicFragment$1) state[0], (android.view.View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
