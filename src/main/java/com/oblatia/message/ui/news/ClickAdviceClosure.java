/*
 * Lets the aspect's around advice run the deferred click handling.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure extends AroundClosure {
    public ClickAdviceClosure(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        // The state order is listener, view, join point, as packed by onClick; the run argument is
        // unused.
        ReplyNewsDetailsActivity$4.onClickAdvice((ReplyNewsDetailsActivity$4) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
