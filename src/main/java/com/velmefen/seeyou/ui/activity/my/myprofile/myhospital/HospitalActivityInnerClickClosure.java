/*
 * AspectJ around closure whose run passes the listener, view and join point from its state array
 * to HospitalActivity$1.onProvinceClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HospitalActivityInnerClickClosure extends AroundClosure {
	public HospitalActivityInnerClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		HospitalActivity$1.onProvinceClick((HospitalActivity$1) state[0], (View)state[1],(JoinPoint) state[2]);
		return null;
	}
}
