/*
 * AspectJ around closure for a province item click: run casts the six slots built in onItemClick,
 * unboxes position and id with Conversions, and calls HospitalProvinceActivity$1.handleItemClick.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HospitalProvinceItemClickClosure extends AroundClosure {
	public HospitalProvinceItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		HospitalProvinceActivity$1.handleItemClick((HospitalProvinceActivity$1) state[0], (AdapterView)state[1],
			 (View)state[2],
			Conversions.intValue(state[3]),
			Conversions.longValue(state[4]),(JoinPoint) state[5]);
		return null;
	}
}
