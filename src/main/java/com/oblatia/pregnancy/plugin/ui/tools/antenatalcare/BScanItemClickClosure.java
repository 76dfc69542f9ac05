/*
 * Lets the click aspect run the real B-scan click handling: run casts state slots 0, 1 and 2 to
 * listener, view and join point, calls handleClick, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BScanItemClickClosure extends AroundClosure {
	public BScanItemClickClosure(Object[] state){
        super(state);
    }

	@Override
	public Object run(Object[] args){
		Object[] state = this.state;
		BScanItemClickListener.handleClick(
				(BScanItemClickListener)state[0],
				(View)state[1],
				(JoinPoint)state[2]);
		return null;
	}
}
