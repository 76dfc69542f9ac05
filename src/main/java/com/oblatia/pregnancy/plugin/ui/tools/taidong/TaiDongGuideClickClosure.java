/*
 * Around-closure whose run unpacks listener, clicked view and join point from its state and passes
 * them to TaiDongGuideActivity$1.handleClick, returning null when done.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaiDongGuideClickClosure extends AroundClosure {
    public TaiDongGuideClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaiDongGuideActivity$1.handleClick((TaiDongGuideActivity$1) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
