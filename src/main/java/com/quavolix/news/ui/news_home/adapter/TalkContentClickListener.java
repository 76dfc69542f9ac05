/*
 * Routes a tap on a talk item by the id of the tapped view. The avatar container or block name
 * opens the publisher's home page. The comment count opens the talk's link with comment extras,
 * and the share count shares the talk. Any other view opens the talk detail through the adapter,
 * and a null talk makes the click a no-op.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.ui.helper.ToastUtils;

import java.util.HashMap;

class TalkContentClickListener implements View.OnClickListener {
    final BaseNewsHomeAdapter.ViewHolder holder;
    final TalkModel talk;
    final int position;
    final BaseNewsHomeAdapter adapter;

    TalkContentClickListener(BaseNewsHomeAdapter adapter, TalkModel talk, BaseNewsHomeAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.talk = talk;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (talk == null) {
            return;
        }


        int resId = view.getId();

        // A null publisher skips this branch, so the tap falls through to opening the talk detail.
        if ((resId == R.id.loader_imge_view_container || resId == R.id.tv_block_name_two) && talk.publisher != null) {
            // For a user_status of 2 the profile is not opened; a toast is shown and the talk
            // detail opens instead.
            if (talk.publisher.user_status != 2) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("friend_id", talk.publisher.id);
                // The publisher id travels as a one-key JSON object built with Gson in the third
                // argument of the URI.
                String scheme = UriBuilder.buildUri("", "dynamic/homePage", new Gson().toJson(map));
                UiInterpreter.getInstance().open(scheme);
                EventLogger.getInstance().recordEvent(adapter.getContext(), "", -334, null);
                EventLogger.getInstance().recordEvent(adapter.getContext(), "", -334, null);
            } else {
                ToastUtils.showToast(adapter.activity.getApplicationContext(), "该用户已被封号，无法访问哦~");
                adapter.openTalkDetail(holder, talk, position);
            }
        } else if (resId == R.id.ll_comment_count && (!TextUtils.isEmpty(talk.r_redirect_url) || !TextUtils.isEmpty(talk.redirect_url))) {
            NewsHomeController.getInstance().statisticsTalkClick(adapter.feedKey, talk, position, adapter.categoryName, adapter.categoryId);
            HashMap<String, Object> map = new HashMap<>();
            map.put("becomeRecommendType", talk.recomm_type);
            // With total_review 0 the map also carries becomeFirstResponder set to true; with any
            // reviews the key is absent.
            if (talk.total_review == 0) {
                map.put("becomeFirstResponder", true);
            }
            map.put("locate_to_comment",true);
            // r_redirect_url wins when non-empty; for example, an empty r_redirect_url with a set
            // redirect_url opens redirect_url.
            UiInterpreter.getInstance().open(TextUtils.isEmpty(talk.r_redirect_url) ? talk.redirect_url : talk.r_redirect_url, map);
        } else if (resId == R.id.ll_share_count) {
            ItemLayoutHelper.shareTalk(talk, adapter.activity);
        } else {
            adapter.openTalkDetail(holder, talk, position);
        }
    }
}
