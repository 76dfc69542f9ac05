/*
 * Holds the arguments of one getSystemService call for an AspectJ around advice, and when the
 * advice proceeds, run unpacks them and performs the real lookup through QAAudioFocusManager.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
	public GetSystemServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The slot order must match the state array built in the QAAudioFocusManager constructor.
		QAAudioFocusManager focusManager = (QAAudioFocusManager) state[0];
		Context context = (Context) state[1];
		String serviceName = (String) state[2];
		JoinPoint joinPoint = (JoinPoint) state[3];
		return QAAudioFocusManager.invokeGetSystemService(focusManager, context, serviceName, joinPoint);
	}
}
