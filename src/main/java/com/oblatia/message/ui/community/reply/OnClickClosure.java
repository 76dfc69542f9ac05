/*
 * Keeps the listener, clicked view and join point in its state array and, when run, passes them to
 * ReplyMsgDetailsClickListener.onClickAdvice, ignoring the run arguments and returning null.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ReplyMsgDetailsClickListener.onClickAdvice((ReplyMsgDetailsClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
