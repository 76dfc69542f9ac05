/*
 * Around-advice closure for list item clicks: its state array holds the target, adapter view, item
 * view, boxed position, boxed id and join point, in that order. run unboxes the position and id
 * with Conversions before calling MessageFragment$14.handleClick.
 */
package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that invokes the woven item click handler of MessageFragment$14.
 */
public class MessageItemClickAdvice14 extends AroundClosure {

	public MessageItemClickAdvice14(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		MessageFragment$14.handleClick((MessageFragment$14)this.state[0], (AdapterView)this.state[1], (View)this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint)this.state[5]);
		return null;
	}
}
