/*
 * AspectJ around-closure that, when the aspect proceeds, unpacks the listener, clicked view and
 * join point from its state array, calls the click body and returns null.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageCRImageView$1$AjcClosure1 extends AroundClosure {
    public MessageCRImageView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageCRImageView$1.onClickBody((MessageCRImageView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
