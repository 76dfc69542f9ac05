/*
 * Holds a back-button tap as closure state in slot order listener, view, join point; run ignores
 * its own argument array and replays that state through FuliActivity$1.onClickBody.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishClickClosure extends AroundClosure{
    public FinishClickClosure(Object[] args)
    {
        super(args);
    }
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FuliActivity$1.onClickBody((FuliActivity$1)state[0],
                (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
