/*
 * Around-advice closure whose state holds the fragment, clicked view and join point in that order;
 * run hands them to MessageFragment.handleClick, ignores its args parameter and always returns
 * null.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the woven click handler of MessageFragment.
 */
public class MessageFragmentAdvice extends AroundClosure {

	@Override
	public Object run(Object[] args) {
		MessageFragment.handleClick((MessageFragment)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}

    public MessageFragmentAdvice(Object[] prem) {
        super(prem);
    }
}
