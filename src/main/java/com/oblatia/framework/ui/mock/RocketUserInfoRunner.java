/*
 * AspectJ around-closure; run ignores its argument array and returns
 * RocketUserInfoActivity.getChannelStatInfo, called with the activity, Context and JoinPoint held
 * in state slots 0 to 2.
 */
package com.oblatia.framework.ui.mock;

import android.content.Context;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RocketUserInfoRunner extends AroundClosure {
    public RocketUserInfoRunner(Object[] vaArray) {super(vaArray); }

    @Override
    public Object run(Object[] toProceedArgsArray) {
        Object[] state=this.state;
        return RocketUserInfoActivity.getChannelStatInfo((RocketUserInfoActivity)state[0],(Context)state[1],(JoinPoint)state[2]);
    }
}
