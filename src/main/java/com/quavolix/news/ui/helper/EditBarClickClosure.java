/*
 * Click listener for the edit bar of the review sheet. onClick goes through WovenClick.run with an
 * EditBarClickJoinPoint factory, which ends in performClick.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class EditBarClickClosure implements android.view.View.OnClickListener {
    final NewsVideoDetailSubReviewHelper helper;

    EditBarClickClosure(NewsVideoDetailSubReviewHelper helper) {
        this.helper = helper;
    }

    /**
     * Reads the helper's package-visible fields at click time, so it uses whatever position,
     * review and news id the helper holds then. currentReview may still be null at that point.
     */
    static final void performClick(EditBarClickClosure closure, View v, JoinPoint jp) {
        closure.helper.replyListener.setReplyTarget(
                closure.helper.reviewPosition,
                closure.helper.currentReview,
                null,
                closure.helper.newsId);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, EditBarClickJoinPoint::new);
    }

}
