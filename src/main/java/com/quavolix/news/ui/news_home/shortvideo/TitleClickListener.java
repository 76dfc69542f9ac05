/*
 * Passes a short-video card's title click through WovenClick to the static handleClick, which
 * tracks an event and then opens more through the helper.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

//标题点击监听
class TitleClickListener implements View.OnClickListener {
    final ShortVideoCardHelper helper;
    TitleClickListener(ShortVideoCardHelper helper) {
        this.helper = helper;
    }
//    更多圈子
    final static void handleClick(TitleClickListener titleClickListener, View v, JoinPoint joinPoint) {
        // Follows the same tracking-then-openMore path as reaching the scroll end.
        EventTracker.trackEvent(titleClickListener.helper.context,"");
        titleClickListener.helper.openMore();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, TitleClickClosure::new);
    }
}
