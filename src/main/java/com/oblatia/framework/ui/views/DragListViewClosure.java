/*
 * AspectJ around closure whose run ignores its arguments, casts state slots 0 to 3 to
 * DragListView, Context, String and JoinPoint, and returns the result of
 * DragListView.handerIntent.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DragListViewClosure extends AroundClosure{

    public DragListViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArgs) {
        Object obj = this.state[0];
        Object obj2 = this.state[1];
        return DragListView.handerIntent((DragListView)obj,(Context)obj2,(String)this.state[2],(JoinPoint)this.state[3]);
    }

}
