/*
 * Holds the detail listener, the clicked View and the JoinPoint. When the aspect runs it, run
 * calls YoumaDetailListener.onClickAdvice with them, ignores its own arguments and returns null.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YoumaDetailClosure extends AroundClosure {

    public YoumaDetailClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YoumaDetailListener.onClickAdvice((YoumaDetailListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
