/*
 * Lets the click aspect run one of the detail fragment's click handlers: run casts state slots 0,
 * 1 and 2 to listener, view and join point, passes them to trackAndOpenDock, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AntenatalCareDetailClickClosure7 extends AroundClosure {
	public AntenatalCareDetailClickClosure7(Object[] state){
        super(state);
    }

	@Override
	public Object run(Object[] args){
		Object[] state = this.state;
		AntenatalCareDetailFragment$7.trackAndOpenDock(
				(AntenatalCareDetailFragment$7)state[0],
				(View)state[1],
				(JoinPoint)state[2]);
		return null;
	}
}
