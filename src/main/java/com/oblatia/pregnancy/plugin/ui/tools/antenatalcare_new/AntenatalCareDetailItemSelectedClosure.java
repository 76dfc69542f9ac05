/*
 * Lets the aspect run the detail fragment's photo item click handling: run unpacks six state
 * slots, using Conversions to unbox slot 3 to the int position and slot 4 to the long id. It
 * passes them, along with the adapter view, the item view and the join point, to
 * handlePhotoItemClick, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AntenatalCareDetailItemSelectedClosure extends AroundClosure {
	public AntenatalCareDetailItemSelectedClosure(Object[] state){
        super(state);
    }

	@Override
	public Object run(Object[] args){
		Object[] state = this.state;
		AntenatalCareDetailFragment$11.handlePhotoItemClick(
				(AntenatalCareDetailFragment$11)state[0],
				(AdapterView)state[1],
				(View)state[2],
				Conversions.intValue(state[3]),
				Conversions.longValue(state[4]),
				(JoinPoint)state[5]);
		return null;
	}
}
