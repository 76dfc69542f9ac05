/*
 * Wraps the click listener's body as an AspectJ around closure. run reads listener, view and join
 * point from state indices 0, 1 and 2, which must match the array built in onClick, then calls
 * onClickBody and returns null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class BehaviorWebViewFragment$1$AjcClosure1 extends AroundClosure {
    public BehaviorWebViewFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BehaviorWebViewFragment$1.onClickBody((BehaviorWebViewFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
