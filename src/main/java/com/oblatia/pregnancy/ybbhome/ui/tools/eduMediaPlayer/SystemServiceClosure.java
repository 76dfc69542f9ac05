/*
 * Carries the manager, Context, service name and JoinPoint from createNotificationChannel; run
 * passes them to fetchSystemService and returns the service it yields.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return EduMediaPlayNotificationManager.fetchSystemService((EduMediaPlayNotificationManager) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
