/*
 * Replays a wrapped title click. run ignores its parameters and forwards state slots 0 to 2
 * (listener, view, join point) to CircleJumpClickListener.handleClick.
 */
package com.quavolix.news.ui.news_home.circle;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CircleJumpClickClosure extends AroundClosure {

    public CircleJumpClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        CircleJumpClickListener.handleClick((CircleJumpClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
