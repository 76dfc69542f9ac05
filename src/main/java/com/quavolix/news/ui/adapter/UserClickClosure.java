/*
 * Click listener shared by the reply name and avatar views; onClick hands the click to WovenClick
 * with an AvatarClickClosure factory, whose run later calls openUserProfile with this listener,
 * the view and the join point.
 */
package com.quavolix.news.ui.adapter;

import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.util.NewsUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class UserClickClosure implements View.OnClickListener {

    final NewsReviewDetailAdapter adapter;

    UserClickClosure(NewsReviewDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, AvatarClickClosure::new);
    }

    static final void openUserProfile(UserClickClosure closure, View v, JoinPoint joinPoint) {
        // Acts only for the name and avatar views; it takes the review from the tag fillItem set
        // and passes its publisher id and error to showReviewError.
        if (v.getId() == R.id.tv_user_name || v.getId() == R.id.iv_user_avatar) {
            final NewsReviewModel review = (NewsReviewModel) v.getTag();
            NewsUtils.showReviewError(closure.adapter.context, review.publisher.id, review.publisher.error);
        }
    }

}
