/*
 * Builds the closure that WovenClick.run creates from a state array; running it calls
 * CloseClickListener.handleClick for the clicked view.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] currentState = this.state;
        // The state slots are read in the order listener, view, join point, and args is ignored.
        CloseClickListener.handleClick((CloseClickListener) currentState[0],(View)currentState[1],(JoinPoint) currentState[2]);
        return null;
    }
}
