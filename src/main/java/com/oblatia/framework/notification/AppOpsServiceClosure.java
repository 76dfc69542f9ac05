/*
 * Turns the app-ops service lookup into an AspectJ around closure: run ignores its arguments and
 * passes the four state slots (controller, Context, name, JoinPoint) to
 * NotificationController.getAppOpsService.
 */
package com.oblatia.framework.notification;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppOpsServiceClosure extends AroundClosure {

	public AppOpsServiceClosure(Object[] state) {
		super(state);

	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		return
		NotificationController.getAppOpsService(
		((NotificationController) state[0]),
		((Context) state[1]),
		((String) state[2]),
		((JoinPoint) state[3]));

	}

}
