package com.oblatia.meetyoucost.logview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveViewAction extends AroundClosure {
    public RemoveViewAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LogView.CloseListener.removeLogView((LogView.CloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
