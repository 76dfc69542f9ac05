/*
 * Lets AspectJFixAspect run a panel click through AspectJ's AroundClosure: run ignores its
 * arguments, unpacks the state as listener, clicked view and join point, calls
 * PanelClickListener.onClickBody with them, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：执行播放面板点击的原始逻辑
 */
public class AudioPlayerPanelClickClosure extends AroundClosure {
    public AudioPlayerPanelClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        PanelClickListener.onClickBody((PanelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
