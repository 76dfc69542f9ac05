/*
 * Holds a right bottom-button tap as closure state in slot order listener, view, join point; run
 * replays it through FuliActivity$7.onClickBody.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RightClickClosure extends AroundClosure{
    public RightClickClosure(Object[] args)
    {
        super(args);
    }
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FuliActivity$7.onClickBody((FuliActivity$7)state[0],
                (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
