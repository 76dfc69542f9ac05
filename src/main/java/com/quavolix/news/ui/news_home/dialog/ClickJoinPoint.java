/*
 * Carries the dialog, the clicked view and the join point captured for a FeedBackDialog click, and
 * passes them in that order to FeedBackDialog.handleClick; the run argument is not read.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPoint extends AroundClosure {
    public ClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = (Object[]) this.state;
        FeedBackDialog.handleClick((FeedBackDialog) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
