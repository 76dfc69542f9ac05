/*
 * AspectJ around-closure that holds MainManager's captured call state and, when run, performs the
 * real device-key lookup.
 */
package com.oblatia.seeyoubaby.http.manager;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 切面回调时执行 MainManager 中被拦截的设备标识调用
public class MainManagerClosure extends AroundClosure {

    public MainManagerClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores args and reads state in the order uploadPushSettings stores it: manager,
        // context, join point.
        return MainManager.getPhoneOnlyKey((MainManager)state[0],(Context)state[1],(JoinPoint)state[2]);
    }
}
