/*
 * Keeps captured values as AspectJ AroundClosure state; run forwards them to
 * WechatCircleClickListener.performWechatCircleClick and returns null.
 */
package com.quavolix.news.ui.news_home.controler;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ViewClickClosure3 extends AroundClosure {
    public ViewClickClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // args is ignored; state holds the listener, view and join point at indexes 0 to 2, and
        // run may throw any Throwable.
        Object[] state = this.state;
        WechatCircleClickListener.performWechatCircleClick((WechatCircleClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
