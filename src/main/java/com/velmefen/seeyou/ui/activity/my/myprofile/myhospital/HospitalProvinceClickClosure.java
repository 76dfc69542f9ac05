/*
 * AspectJ around closure whose run calls HospitalProvinceActivity.handleLoadingClick with the
 * activity, view and join point from its state array, and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalProvinceClickClosure extends AroundClosure {
	public HospitalProvinceClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		HospitalProvinceActivity.handleLoadingClick((HospitalProvinceActivity) state[0], (View)state[1],(JoinPoint) state[2]);
		return null;
	}
}
