/*
 * Closure for AspectJ advice around a getSystemService call: run takes provider, context, service
 * name and join point from the constructor's state array and returns the lookupSystemService
 * result.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceInvoker extends AroundClosure {

	public SystemServiceInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		Object ret = BaseBottomSheetDialogFragment.SystemServiceProvider.lookupSystemService((BaseBottomSheetDialogFragment.SystemServiceProvider) this.state[0],(Context) this.state[1],(String) this.state[2],(JoinPoint) this.state[3]);
		return ret;
	}
}
