/*
 * Holds the state captured for a share-dialog action click, so that AspectJ around-advice can
 * later run ActionClickListener.handleClick with it.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickJoinPoint extends AroundClosure {
    public ActionClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state2) {
        // Reads the constructor's array, not the run argument, in the order listener, view, join
        // point.
        Object[] state = (Object[]) this.state;
        ActionClickListener.handleClick((ActionClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
