/*
 * AspectJ around closure whose run calls HospitalCityActivity.onLoadingClick with the activity,
 * view and join point from its state array, and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalCityClickClosure extends AroundClosure {
	public HospitalCityClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		HospitalCityActivity.onLoadingClick((HospitalCityActivity) state[0], (View)state[1],(JoinPoint) state[2]);
		return null;
	}
}
