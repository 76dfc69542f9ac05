/*
 * AspectJ around closure for a list item click: run casts six state slots, unboxes slot 3 to int
 * and slot 4 to long with Conversions, and passes them to HospitalActivity$2.onHospitalItemClick.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HospitalActivityItemClickClosure extends AroundClosure {
	public HospitalActivityItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		HospitalActivity$2.onHospitalItemClick((HospitalActivity$2) state[0], (AdapterView)state[1],
			 (View)state[2],
			Conversions.intValue(state[3]),
			Conversions.longValue(state[4]),(JoinPoint) state[5]);
		return null;
	}
}
