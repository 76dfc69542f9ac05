/*
 * Lets the click aspect run the detail fragment's reload click handling: run casts state slots 0,
 * 1 and 2 to listener, view and join point, passes them to reloadOnClick, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalCareDetailClickClosure8 extends AroundClosure {
	public AntenatalCareDetailClickClosure8(Object[] state){
        super(state);
    }

	@Override
	public Object run(Object[] args){
		Object[] state = this.state;
		AntenatalCareDetailFragment$8.reloadOnClick(
				(AntenatalCareDetailFragment$8)state[0],
				(View)state[1],
				(JoinPoint)state[2]);
		return null;
	}
}
