package com.oblatia.meetyoucost.logview;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetServiceAction extends AroundClosure {
    public GetServiceAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LogView.getSystemServiceAdvice((LogView) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
