/*
 * Closure that carries a click's listener, view and join point in its state array and, when run,
 * forwards them to ShareWithEditViewController$2.handleClick.
 */
package com.oblatia.framework.share.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointRunner extends AroundClosure {
    public ClickJoinPointRunner(Object[] paramsObject) {
        super(paramsObject);
    }

    @Override
    public Object run(Object[] paramsObject) {
        // Ignores paramsObject and casts state in the order the constructor received it: listener,
        // view, join point.
        ShareWithEditViewController$2.handleClick((ShareWithEditViewController$2) this.state[0], (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
