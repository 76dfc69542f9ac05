/*
 * AspectJ around-closure whose run ignores its arguments, casts state slots 0–2 to a
 * LuckBagsWindow$1, the clicked View and the JoinPoint, passes them to
 * LuckBagsWindow$1.onClickBody and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure3 extends AroundClosure {

    public ClickClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LuckBagsWindow$1.onClickBody((LuckBagsWindow$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
