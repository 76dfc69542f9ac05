/*
 * Closure handed to the click advice; its run method unpacks the stored listener, view and join
 * point, calls the listener's real click body with them and always returns null.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRTopicDetailItemDownLayout$1$AjcClosure1 extends AroundClosure {

    public CRTopicDetailItemDownLayout$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRTopicDetailItemDownLayout$1.onClick_aroundBody0((CRTopicDetailItemDownLayout$1)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
