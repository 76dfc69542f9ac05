/*
 * Lets AspectJ advice proceed into the header close logic: run unpacks the listener, view and join
 * point stored at construction and calls HeaderCloseClickListener.onClickBody.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderCloseClickListenerAjcClosure1 extends AroundClosure {
    public HeaderCloseClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] temp = this.state;
        HeaderCloseClickListener.onClickBody((HeaderCloseClickListener)temp[0],(View)temp[1],(JoinPoint)temp[2]);
        return null;
    }
}
