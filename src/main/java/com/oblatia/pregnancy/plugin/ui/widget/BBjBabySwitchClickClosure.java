/*
 * Lets AspectJFixAspect run a popup click through AspectJ's AroundClosure: run ignores its
 * arguments, unpacks the state as popup, view and join point, calls
 * BBjBabySwitchPopupWindow.onClickAdvice with them, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：执行宝宝切换弹窗点击的原始逻辑
 */
public class BBjBabySwitchClickClosure extends AroundClosure {
    public BBjBabySwitchClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BBjBabySwitchPopupWindow.onClickAdvice((BBjBabySwitchPopupWindow)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
