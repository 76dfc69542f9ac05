/*
 * AspectJ around closure whose run ignores its arguments, passes state slots 0 to 2, cast to
 * ClickableCheckedTextView$1, View and JoinPoint, to ClickableCheckedTextView$1.handleClick, and
 * returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickableCheckedTextViewClosure extends AroundClosure {

    public ClickableCheckedTextViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArgs) {
        Object obj = this.state[0];
        Object obj2 = this.state[1];
        ClickableCheckedTextView$1.handleClick((ClickableCheckedTextView$1)obj,(View)obj2,(JoinPoint)this.state[2]);
        return null;
    }

}
