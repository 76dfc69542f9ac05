/*
 * Around-advice closure for ChatSetActivity clicks. run reads the state array as {activity, view,
 * join point}, in that order, calls ChatSetActivity.handleClick and returns null.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatSetActivity.handleClick((ChatSetActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
