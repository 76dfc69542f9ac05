/*
 * Click listener for a row's follow button. onClick passes itself to WovenClick.run with
 * FollowClickAdvice::new, whose run calls handleFollowClick. That method only tracks an event, and
 * only when the button's current status is not followed; it never changes the follow state itself.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.model.NewsFollowStatus;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class WeiTouTiaoFollowListener implements View.OnClickListener {
    final WeiTouTiaoDelegate delegate;
    final WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder;

    WeiTouTiaoFollowListener(WeiTouTiaoDelegate delegate, WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder) {
        this.delegate = delegate;
        this.holder = holder;
    }

    static final void handleFollowClick(WeiTouTiaoFollowListener listener, View v, JoinPoint joinPoint) {
        // The status is read from the button at tap time, not from the model.
        if (!NewsFollowStatus.isFollowed(listener.holder.followButton.getFollowStatus())) {
            EventTracker.trackEvent(AppContext.getContext(), "");
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, FollowClickAdvice::new);
    }
}
