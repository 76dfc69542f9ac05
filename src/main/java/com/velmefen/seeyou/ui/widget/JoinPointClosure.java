/*
 * Bundles the listener, view and join point captured by a ProtocolView checkbox click, and runs
 * the checkbox toggle in ProtocolViewClickListener.onClickAdvice when the around advice calls it.
 */
package com.velmefen.seeyou.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinPointClosure extends AroundClosure {
    public JoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state array order is fixed by ProtocolViewClickListener.onClick as listener, view,
        // join point; the args passed in are ignored.
        Object[] state = this.state;
        ProtocolViewClickListener.onClickAdvice((ProtocolViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
