/*
 * Around-advice closure for a tap on a playlist row. Its run unpacks six state slots, turns the
 * boxed position and id back into int and long with Conversions, and calls
 * ItemClickListener.handleItemClick.
 */
package com.oblatia.pregnancy.music;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {

	public ItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ItemClickListener.handleItemClick((ItemClickListener)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
		return null;
	}
}
