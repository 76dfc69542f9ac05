/*
 * Carries the arguments of one PushWrapper.init call as AroundClosure state. run ignores its own
 * arguments, replays the call by unpacking state slots 0 to 4 into PushWrapper.initPushSdk, and
 * returns null.
 */
package com.oblatia.message.push;

import android.content.Context;

import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.PushManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 织入生成的 SDK 初始化闭包
 */
public class SdkInitClosure extends AroundClosure {
    public SdkInitClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = this.state;
        PushWrapper.initPushSdk((PushWrapper)state[0], (PushManager)state[1], (Context)state[2], (PushConfig)state[3], (JoinPoint)state[4]);
        return null;
    }
}
