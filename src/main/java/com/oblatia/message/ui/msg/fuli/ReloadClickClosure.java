/*
 * Holds a loading-view tap as closure state in slot order listener, view, join point; run replays
 * it through FuliActivity$4.onClickBody.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReloadClickClosure extends AroundClosure{
    public ReloadClickClosure(Object[] args)
    {
        super(args);
    }
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FuliActivity$4.onClickBody((FuliActivity$4)state[0],
                (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
