/*
 * Runs the retry body for a click on the loading view, unpacking the listener, view and join point
 * that RetryClickListener.onClick stored.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {

    public RetryClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The three slots are cast in the order RetryClickListener.onClick filled them.
        RetryClickListener.onClickAdvice((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;

    }
}
