/*
 * Closure for AspectJ advice on the window-service lookup: run ignores its argument, unpacks
 * fragment, context, name and join point from the constructor's state array, and returns the
 * lookupSystemService result.
 */
package com.oblatia.seeyoubaby.common.ui.fragment;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FullSheetServiceInvoker extends AroundClosure {

	public FullSheetServiceInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		Object ret = BaseFullBottomSheetFragment.lookupSystemService((BaseFullBottomSheetFragment) this.state[0],(Context) this.state[1],(String) this.state[2],(JoinPoint) this.state[3]);
		return ret;
	}
}
