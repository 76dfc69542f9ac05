package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;

/**
 * 关注推荐点击监听器
 */
class FollowClickListener implements View.OnClickListener {
    final FollowRecommendDelegate delegate;
    final TalkModel model;
    final int position;

    FollowClickListener(FollowRecommendDelegate delegate, TalkModel model, int position) {
        this.delegate = delegate;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any click on the card title opens the follow-recommendation page, whatever the card's
        // content.
        String followUri = UriBuilder.buildUri("oblatia", "/recommend/follow", "");
        UiInterpreter.getInstance().open(followUri);

        //点击埋点
        NewsHomeController.getInstance().postCardStatistics("homeRecommendFollowCardClick", delegate.context,
                model.id, position + 1, delegate.getSceneType(),
                51, 2,
                model.redirect_url, model.card_type
        );

        // Besides the card statistics, a separate counted event is sent for the same click.
        EventLogger.getInstance().recordEvent(delegate.context, "gzkpdj", -323, "更多");
    }

}
