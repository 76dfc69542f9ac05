/*
 * Handles a tap on the follow recommendation card: it opens the "/recommend/follow" route through
 * UiInterpreter, then reports the tap to NewsHomeController and EventLogger. The talk, adapter and
 * position are fixed at construction and read only on click.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;

class FollowCardClickListener implements View.OnClickListener {

    final TalkModel talk;
    final int position;
    final BaseNewsHomeAdapter adapter;

    FollowCardClickListener(BaseNewsHomeAdapter adapter,TalkModel talk, int position) {
        this.adapter = adapter;
        this.talk = talk;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String scheme = UriBuilder.buildUri("", "/recommend/follow", "");
        UiInterpreter.getInstance().open(scheme);
        // The statistics use a one-based position, so a card at position 0 is reported as 1;
        // context and category id are read from the adapter at click time.
        NewsHomeController.getInstance().postCardStatistics("homeRecommendFollowCardClick",adapter.activity,
                talk.id, position+1, adapter.categoryId, 51, 2, talk.redirect_url, talk.card_type);
        EventLogger.getInstance().recordEvent(adapter.activity, "", EventLogger.CODE_EVENT_WITH_LABEL, "");
    }

}
