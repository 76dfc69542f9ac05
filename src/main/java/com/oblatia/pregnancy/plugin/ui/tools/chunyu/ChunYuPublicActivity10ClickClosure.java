/*
 * AspectJ around-closure whose run casts its state to listener, View and JoinPoint, in that order,
 * hands them to ChunYuPublicActivity$10.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChunYuPublicActivity10ClickClosure extends AroundClosure {
    public ChunYuPublicActivity10ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChunYuPublicActivity$10.handleClick((ChunYuPublicActivity$10)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
