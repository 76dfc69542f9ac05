/*
 * AspectJ around-closure for a click: run unpacks the MusicStoryDeatilPanel$4 instance, the
 * clicked View and the JoinPoint from state, passes them to onClickAroundBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicStoryDeatilPanel4ClickClosure extends AroundClosure {
	public MusicStoryDeatilPanel4ClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MusicStoryDeatilPanel$4.onClickAroundBody(
			(MusicStoryDeatilPanel$4) state[0],
			(View) state[1],
			(JoinPoint) state[2]);
		return null;
	}
}
