/*
 * An AspectJ around-closure that, when run, calls TravelerHttpProtocolHelper.readStatInfo with the
 * context and join point held in its state array.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 包裹 TravelerHttpProtocolHelper.readStatInfo 的调用
 */
public class ProtocolFillClosure extends AroundClosure {
    public ProtocolFillClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes match the order of populateProtocol's state array.
        return TravelerHttpProtocolHelper.readStatInfo((Context) state[0],
                (JoinPoint) state[1]);
    }
}
