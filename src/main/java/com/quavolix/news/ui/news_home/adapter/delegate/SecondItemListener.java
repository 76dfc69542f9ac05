/*
 * Click handler for the second of a special card's two entries, created on each bind by
 * SpecialCardDelegate. onClick routes through WovenClick with a SecondItemClosure factory, and the
 * static onClick then opens the second entry through the delegate's onItemClick and posts a click
 * statistic for the whole card.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import com.oblatia.framework.statistics.StatisticsAction;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

// 第二篇文章点击事件
class SecondItemListener implements View.OnClickListener {
    final SpecialCardDelegate delegate;
    final TalkModel model;
    final SpecialCardDelegate.SpecialViewHolder holder;
    final int sceneType;
    final int position;

    SecondItemListener(SpecialCardDelegate specialCardDelegate, TalkModel talkModel, SpecialCardDelegate.SpecialViewHolder specialViewHolder, int i, int i2) {
        this.delegate = specialCardDelegate;
        this.model = talkModel;
        this.holder = specialViewHolder;
        this.sceneType = i;
        this.position = i2;
    }

    static final void onClick(SecondItemListener secondItemListener, View view, JoinPoint joinPoint) {
        TalkModel talkModel;
        // Wraps entry 1 of specialHomeModels with the card's recomm_type; the list must hold at
        // least two entries or get throws.
        talkModel = new TalkModel(secondItemListener.model.specialHomeModels.get(1),secondItemListener.model.recomm_type);
        // Entry index 1, not the row position, is what onItemClick receives as its position.
        secondItemListener.delegate.onItemClick(secondItemListener.holder, talkModel, 1);
        // Reports the card's redirect_url with a 1-based row, so row position 0 is posted as 1.
        NewsHomeController.getInstance().postStatistics(secondItemListener.delegate.appContext.getApplicationContext(), secondItemListener.model.redirect_url, secondItemListener.position + 1, StatisticsAction.ACTION_CLICK.getAction(), secondItemListener.sceneType);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, SecondItemClosure::new);
    }
}
