/*
 * Lets a fragment item click run as AspectJ around-advice: state holds the listener, the
 * AdapterView, the row View, the boxed position and id, and the JoinPoint. run unboxes state[3] as
 * an int and state[4] as a long with Conversions, forwards all six to handleItemClick and returns
 * null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CanEatOrDoSearchFragmentItemSelectClosure extends AroundClosure {
	public CanEatOrDoSearchFragmentItemSelectClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args)
	{
		CanEatOrDoSearchFragmentItemSelectListener.handleItemClick((CanEatOrDoSearchFragmentItemSelectListener)this.state[0], (AdapterView)this.state[1], (View)this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint)this.state[5]);
		return null;
	}
}
