/*
 * Turns the NotificationManager lookup used for deleting a channel into an AspectJ around closure:
 * run ignores its arguments and forwards the state slots (factory, Context, name, JoinPoint) to
 * NotificationFactory.getNotificationService.
 */
package com.oblatia.framework.notification;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChannelServiceClosure extends AroundClosure {

	public ChannelServiceClosure(Object[] state) {
		super(state);

	}

	@Override
	public Object run(final Object[] args) {
		Object[] state = this.state;
		return
		NotificationFactory.getNotificationService(
		((NotificationFactory) state[0]),
		((Context) state[1]),
		((String) state[2]),
		((JoinPoint) state[3]));

	}

}
