/*
 * Handles a tap on a follow card's avatar. It records a labelled event, posts card statistics
 * built from the owning FollowCardView's position fields and its models, then opens the
 * recommended user's personal page. onClick only passes this listener, the view and a closure
 * factory to WovenClick, and handleClick does the work by reading the card's package-private
 * fields at click time.
 */
package com.quavolix.news.view.subject;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class AvatarClickListener implements View.OnClickListener {

    /**
     * Every click reads this card's bound fields, so the card's bind must have run before the
     * avatar can be tapped.
     */
    final FollowCardView cardView;

    AvatarClickListener(FollowCardView followCardView) {
        this.cardView = followCardView;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, AvatarClickClosure::new);
    }

    // Called from the woven closure with the original click arguments
    static final void handleClick(AvatarClickListener avatarClickListener, View view, JoinPoint joinPoint) {
        EventLogger.getInstance().recordEvent(avatarClickListener.cardView.getContext(), "gzkpdj", EventLogger.CODE_EVENT_WITH_LABEL, "头像");
        // itemIndex is zero-based on the card, so it is sent one-based: the first avatar in the
        // list is reported as 1. When the model has no redirect-url object, an empty string is
        // sent instead of the avatar-click value.
        NewsHomeController.getInstance().postCardStatistics("homeRecommendFollowCardUserIconClick", avatarClickListener.cardView.getContext(), avatarClickListener.cardView.feedPosition, avatarClickListener.cardView.itemIndex + 1, avatarClickListener.cardView.sectionIndex, 52, 2, avatarClickListener.cardView.recommendModel.getBi_redirect_url() == null ? "" : avatarClickListener.cardView.recommendModel.getBi_redirect_url().getClick_avatar(), avatarClickListener.cardView.talkModel.card_type);
        NewsModuleFacade.getInstance().jumpToPersonal(view.getContext(), avatarClickListener.cardView.recommendModel.getUser_id());
    }
}
