/*
 * Closure for a list item click; run unpacks six state entries as [ChunYuMainActivity$2 instance,
 * AdapterView, row View, boxed position, boxed id, JoinPoint]. It unboxes the position and id
 * through Conversions, calls ChunYuMainActivity$2.onItemClickAdvice and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChunYuMainActivity$2Closure extends AroundClosure {
	public ChunYuMainActivity$2Closure(final Object[] paramArrangedContext) {
		super(paramArrangedContext);
	}

	@Override
	public Object run(final Object[] arg0) {
		final Object[] state = this.state;
		ChunYuMainActivity$2.onItemClickAdvice((ChunYuMainActivity$2) state[0],
				(AdapterView<?>) state[1], (View) state[2],
				Conversions.intValue(state[3]), Conversions.longValue(state[4]),
				(JoinPoint) state[5]);
		return null;
	}
}
