/*
 * Holds a left bottom-button tap as closure state in slot order listener, view, join point; run
 * replays it through FuliActivity$6.onClickBody.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LeftClickClosure extends AroundClosure{
    public LeftClickClosure(Object[] args)
    {
        super(args);
    }
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FuliActivity$6.onClickBody((FuliActivity$6)state[0],
                (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
