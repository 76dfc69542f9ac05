package com.quavolix.news.ui.news_home.controler;

import android.view.View;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c;

/**
 * Aspect closure: unpacks the saved state and forwards the click to WechatFriendClickListener.
 */
public class ViewClickClosure4 extends a_2 {
    public ViewClickClosure4(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        WechatFriendClickListener.performWechatFriendClick((WechatFriendClickListener)state[0], (View)state[1], (c)state[2]);
        return null;
    }
}
