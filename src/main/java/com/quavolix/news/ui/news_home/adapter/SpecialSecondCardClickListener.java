/*
 * Opens the second entry of a special card's list as a talk detail, then asks NewsHomeController
 * to open the card's recommend link.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 特殊卡片 点击第二条
 */
class SpecialSecondCardClickListener implements View.OnClickListener {

    final TalkModel talk;
    final BaseNewsHomeAdapter.ViewHolder holder;
    final int position;
    final BaseNewsHomeAdapter adapter;

    SpecialSecondCardClickListener(BaseNewsHomeAdapter adapter, TalkModel talk, BaseNewsHomeAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.talk = talk;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        // Needs at least two entries in specialHomeModels; index 1 is passed as the detail
        // position, while the card itself is reported one-based, so a card at position 5 is sent
        // as 6.
        TalkModel talkModel = new TalkModel(talk.specialHomeModels.get(1),talk.recomm_type);
        adapter.openTalkDetail(holder, talkModel, 1);
        NewsHomeController.getInstance().openRecommend(adapter.activity.getApplicationContext(), talk.redirect_url, adapter.categoryId, position + 1);
    }

}
