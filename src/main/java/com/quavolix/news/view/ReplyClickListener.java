/*
 * Click listener for the comment bar's write area. onClick hands itself and the view to WovenClick
 * with a ClickJoinPointClosure factory. handleClick resets the helper's reply target to its
 * current target and content ids, with no parent or reply.
 */
package com.quavolix.news.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class ReplyClickListener implements View.OnClickListener {

    final NewsReviewInputHelper inputHelper;

    ReplyClickListener(NewsReviewInputHelper inputHelper) {
        this.inputHelper = inputHelper;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickJoinPointClosure::new);
    }

    static final void handleClick(ReplyClickListener replyClickListener, View v, JoinPoint joinPoint) {

        replyClickListener.inputHelper.setReplyTarget(replyClickListener.inputHelper.targetId, null, null, replyClickListener.inputHelper.contentId);  //设置回复对象
    }

}
