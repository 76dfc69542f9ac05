/*
 * AspectJ around-closure whose run ignores its arguments, casts state slots 0–2 to a
 * LuckBagsWindow.LuckyBagClickListener, the clicked View and the JoinPoint, passes them to that
 * class's static onClickBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure6 extends AroundClosure {

    public ClickClosure6(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LuckBagsWindow.LuckyBagClickListener.onClickBody((LuckBagsWindow.LuckyBagClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
