/*
 * Handles taps on the tag row. Without network it only shows a toast. When both contacts are
 * required and no tags are held yet, it refetches the list, and that fetch opens the tag picker
 * when it finishes. In every other case it opens the picker directly.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;

class FeedBackActivity$14 implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackActivity$14(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity, activity.getString(R.string.network_broken));
        } else {
            if (activity.requireBothContacts && (activity.tagsModels == null || activity.tagsModels.size() == 0)) {
                FeedBackActivity.accessLoadFeedBacks(activity, false);
            } else {
                activity.showTagPicker();
            }
        }
    }
}
