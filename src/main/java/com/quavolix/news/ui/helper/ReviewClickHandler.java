/*
 * Click listener for the unlike view that routes each click through WovenClick with a
 * ReviewClickClosure factory. The advice logs an event and opens a FeedBackDialog built from the
 * helper's newsId and the model's recomm_type and label.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.quavolix.news.ui.news_home.dialog.FeedBackDialog;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ReviewClickHandler implements View.OnClickListener {
    final PraiseCommendHelper helper;

    ReviewClickHandler(PraiseCommendHelper helper) {
        this.helper = helper;
    }

    static final void onClickAdvice(ReviewClickHandler handler, View view, JoinPoint joinPoint) {
        // With no model set yet the click does nothing at all, not even the event log.
        if (handler.helper.reviewListModel != null) {
            EventLogger.getInstance().recordEvent(handler.helper.context,
                    "twzx_bxh", EventLogger.CODE_EVENT, null);
            new FeedBackDialog(handler.helper.context, handler.helper.newsId,
                    handler.helper.reviewListModel.recomm_type, 
                    handler.helper.reviewListModel.label).show();
        }
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ReviewClickClosure::new);
    }
}
