/*
 * Retry handler for the loading view. It reloads the feedback list with the cache check on, so the
 * loading status shows only if nothing was loaded before.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

class FeedBackActivity$13 implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackActivity$13(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FeedBackActivity.accessLoadFeedBacks(activity, true);
    }
}
