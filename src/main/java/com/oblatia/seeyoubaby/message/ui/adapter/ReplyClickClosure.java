/*
 * Hands a reply text tap from the around advice to ReplyClickListener.handleReplyClick. It reads
 * state slots 0 to 2 as listener, view and join point and ignores run's argument.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyClickClosure extends AroundClosure {

    public ReplyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state_ = state;
        ReplyClickListener.handleReplyClick((com.oblatia.seeyoubaby.message.ui.adapter.ReplyClickListener) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }
}
