/*
 * Keeps the header click listener, the clicked View and its JoinPoint in the closure state. When
 * the around aspect invokes run, it passes them to CRBaseTopicDetailHeaderLayout$1.onClickBody and
 * returns null.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRBaseTopicDetailHeaderLayout$1$ClickClosure extends AroundClosure {
    public CRBaseTopicDetailHeaderLayout$1$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRBaseTopicDetailHeaderLayout$1.onClickBody((CRBaseTopicDetailHeaderLayout$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
