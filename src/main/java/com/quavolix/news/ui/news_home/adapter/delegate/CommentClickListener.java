/*
 * Handles a tap on a video row's comment icon by logging an event and then rebinding the row
 * through the delegate with the flag set to true. Holder, model and position are captured when the
 * row is bound, so the click acts on that bind's data.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CommentClickListener implements View.OnClickListener {
    final NewsHomeVideoDelegate delegate;
    final NewsHomeVideoDelegate.ViewHolder holder;
    final TalkModel model;
    final int position;

    CommentClickListener(NewsHomeVideoDelegate delegate, NewsHomeVideoDelegate.ViewHolder holder, TalkModel model, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickAdvice2::new);
    }

    static final void onCommentClick(CommentClickListener _this, View v, JoinPoint joinPoint) {
        // The event is logged before the rebind, under the delegate's appContext and the 评论 label.
        EventLogger.getInstance().recordEvent(_this.delegate.appContext, "sp_hd", -333, "评论");
        _this.delegate.bindItemWithFlag(_this.holder, _this.model, _this.position, true);

    }
}
