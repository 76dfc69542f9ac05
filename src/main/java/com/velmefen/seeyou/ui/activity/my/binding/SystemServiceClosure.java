/*
 * Around-closure that carries a task, a context, a service name and a join point. On run it
 * returns whatever BindingController$1.getSystemServiceAdvice yields for them, ignoring its own
 * arguments.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure{
	 public SystemServiceClosure(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			Object[] state = this.state;
			return BindingController$1.getSystemServiceAdvice((BindingController$1) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
		}
}
