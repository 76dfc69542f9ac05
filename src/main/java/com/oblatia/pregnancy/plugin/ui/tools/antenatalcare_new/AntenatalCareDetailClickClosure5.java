/*
 * Lets the click aspect run the detail fragment's photo click handling: run casts state slots 0, 1
 * and 2 to the listener, view and join point, passes them to trackAndPickPhoto, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalCareDetailClickClosure5 extends AroundClosure {
	public AntenatalCareDetailClickClosure5(Object[] state){
        super(state);
    }

	@Override
	public Object run(Object[] args){
		Object[] state = this.state;
		AntenatalCareDetailFragment$5.trackAndPickPhoto(
				(AntenatalCareDetailFragment$5)state[0],
				(View)state[1],
				(JoinPoint)state[2]);
		return null;
	}
}
