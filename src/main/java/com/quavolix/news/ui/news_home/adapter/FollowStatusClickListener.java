/*
 * On a tap, sends one tracking event, but only when the holder's follow id is not yet followed;
 * for an id that is already followed the click does nothing.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.quavolix.news.model.NewsFollowStatus;

class FollowStatusClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter.ViewHolder holder;
    final BaseNewsHomeAdapter adapter;

    FollowStatusClickListener(BaseNewsHomeAdapter adapter, BaseNewsHomeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // followInfo is read from the holder when clicked, not when this listener was built, so it
        // reflects whatever the holder holds at that moment.
        if (!NewsFollowStatus.isFollowed(holder.followInfo.getFollowId())) {
            EventTracker.trackEvent(AppContext.getContext(), "");
        }
    }

}
