/*
 * Passes a short-video card's close click through WovenClick to the static handleClick, which
 * notifies the helper's OnCloseListener.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

//关闭按钮点击监听
class CloseClickListener implements View.OnClickListener {
    final ShortVideoCardHelper helper;
    CloseClickListener(ShortVideoCardHelper helper) {
        this.helper = helper;
    }
//    通知关闭监听
    final static void handleClick(CloseClickListener closeClickListener, View v, JoinPoint joinPoint) {
        // Does nothing when no listener has been set.
        if (closeClickListener.helper.listener!=null){
            closeClickListener.helper.listener.onClose();
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, CloseClickClosure::new);
    }
}
