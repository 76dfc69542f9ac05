/*
 * Handles a tap on a forum row's join button. Only a forum that has not been joined starts the
 * join request through the community stub, and FollowCallback flips is_joined when it succeeds.
 * The click is then logged with the forum id, the current keyword and the row position.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2CommunityStub;

class FollowClickListener implements android.view.View.OnClickListener {

    final GlobalSearchResultAdapter.ResultListViewAdapter resultAdapter;
    final ForumDO forum;
    final int position;

    FollowClickListener(GlobalSearchResultAdapter.ResultListViewAdapter adapter, ForumDO forum, int position) {
        super();
        this.resultAdapter = adapter;
        this.forum = forum;
        this.position = position;
    }

    public void onClick(View view) {
        // A joined forum shows an arrow instead of the add button, so a tap on it does nothing
        // here.
        if (forum.is_joined) {
            return;
        } else {
            ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).operateForum((Activity) this.resultAdapter.outer.context, forum.getId(), forum.getSearchTitle(), !forum.is_joined, new FollowCallback(this));
            resultAdapter.outer.controller.postAddCircleClick(String.valueOf(forum.getId()), this.resultAdapter.outer.searchKeyword, position);
            return;
        }
    }
}
