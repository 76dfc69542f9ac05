/*
 * Keeps captured values as AspectJ AroundClosure state; run forwards them to
 * WechatFriendClickListener.performWechatFriendClick and returns null.
 */
package com.quavolix.news.ui.news_home.controler;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ViewClickClosure4 extends AroundClosure {
    public ViewClickClosure4(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        // args is ignored; state holds the listener, view and join point at indexes 0 to 2, and
        // run may throw any Throwable.
        Object[] state = this.state;
        WechatFriendClickListener.performWechatFriendClick((WechatFriendClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
