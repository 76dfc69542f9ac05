/*
 * Holds the back listener, the clicked View and the JoinPoint. When the aspect runs it, run calls
 * XiaoyouziBackListener.onClickAdvice with them, ignores its own arguments and returns null.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class XiaoyouziBackClosure extends AroundClosure {

    public XiaoyouziBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        XiaoyouziBackListener.onClickAdvice((XiaoyouziBackListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
