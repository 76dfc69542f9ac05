/*
 * Around-advice closure used by MusicNotification.createNotificationChannel. Its run returns
 * lookupSystemService for the service, name and JoinPoint held in state.
 */
package com.oblatia.pregnancy.music;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationServiceClosure extends AroundClosure {

	public NotificationServiceClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		return MusicNotification.lookupSystemService((MusicService)state[0], (String)state[1], (JoinPoint)state[2]);
	}
}
