/*
 * Click handler for the first of a special card's two entries, created on each bind by
 * SpecialCardDelegate. onClick routes through WovenClick with a FirstItemClosure factory, and the
 * static onClick then opens the first entry through the delegate's onItemClick and posts a click
 * statistic for the whole card.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import com.oblatia.framework.statistics.StatisticsAction;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

// 第一篇文章点击事件
class FirstItemListener implements View.OnClickListener {
    final SpecialCardDelegate delegate;
    final TalkModel model;
    final SpecialCardDelegate.SpecialViewHolder holder;
    /**
     * Scene type read once per bind and only used for the statistics call.
     */
    final int sceneType;
    final int position;

    FirstItemListener(SpecialCardDelegate specialCardDelegate, TalkModel talkModel, SpecialCardDelegate.SpecialViewHolder specialViewHolder, int i, int i2) {
        this.delegate = specialCardDelegate;
        this.model = talkModel;
        this.holder = specialViewHolder;
        this.sceneType = i;
        this.position = i2;
    }

    static final void onClick(FirstItemListener firstItemListener, View view, JoinPoint joinPoint) {
        TalkModel talkModel;
        // Wraps entry 0 of specialHomeModels with the card's recomm_type; the list must hold at
        // least one entry or get throws.
        talkModel = new TalkModel(firstItemListener.model.specialHomeModels.get(0),firstItemListener.model.recomm_type);
        // Entry index 0, not the row position, is what onItemClick receives as its position.
        firstItemListener.delegate.onItemClick(firstItemListener.holder, talkModel, 0);
        // Reports the card's redirect_url with a 1-based row, so row position 3 is posted as 4.
        NewsHomeController.getInstance().postStatistics(firstItemListener.delegate.appContext.getApplicationContext(), firstItemListener.model.redirect_url, firstItemListener.position + 1, StatisticsAction.ACTION_CLICK.getAction(), firstItemListener.sceneType);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, FirstItemClosure::new);
    }
}
