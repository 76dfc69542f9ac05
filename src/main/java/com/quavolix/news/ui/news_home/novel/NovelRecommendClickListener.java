/*
 * Handles a tap on the card's "more" text, the view bindListeners attaches it to. Through
 * WovenClick and NovelClickClosure, handleClick opens the card model's redirect URL. It also posts
 * a click statistic for the card's list position.
 */
package com.quavolix.news.ui.news_home.novel;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NovelRecommendClickListener implements View.OnClickListener {

    final NovelRecommendHelper helper;

    NovelRecommendClickListener(NovelRecommendHelper helper) {
        this.helper = helper;
    }

    static final void handleClick(NovelRecommendClickListener listener, View view, JoinPoint joinPoint) {
        // Reads the helper's current talkModel at click time. A null model or empty URL does
        // nothing, so neither the page is opened nor the statistic sent.
        if (listener.helper.talkModel == null) {
            return;
        }
        if (StringUtils.isEmpty(listener.helper.talkModel.redirect_url)) {
            return;
        }
        UiInterpreter.getInstance().open(listener.helper.talkModel.redirect_url);
        listener.helper.trackAndOpen(listener.helper.context, listener.helper.talkModel.redirect_url,
                listener.helper.position,
                StatisticsAction.ACTION_CLICK.getAction(),
                1);
    }

    // 点击逻辑经由切面执行
    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, NovelClickClosure::new);
    }
}
