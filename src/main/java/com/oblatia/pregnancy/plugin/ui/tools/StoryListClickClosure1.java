/*
 * Closure whose run reads its state in order as listener, view and join point, calls
 * StoryListClickListener1.handleClick with them, ignores its argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StoryListClickClosure1 extends AroundClosure {
    public StoryListClickClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        StoryListClickListener1.handleClick((StoryListClickListener1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
