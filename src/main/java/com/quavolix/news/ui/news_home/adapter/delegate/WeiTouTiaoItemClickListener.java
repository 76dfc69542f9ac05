/*
 * Handles taps on the text, image, comment and share areas of a WeiTouTiao row. onClick passes
 * itself to WovenClick.run with ItemClickAdvice::new, whose run calls handleClick. handleClick
 * branches on the tapped view's id: publisher areas open the publisher's page, the comment area
 * opens the item positioned at its comments, the share area shares the item, and every other case
 * opens the row through the delegate's onItemClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 标题、图片、评论、分享、视频播放 区域点击监听
 */
class WeiTouTiaoItemClickListener implements View.OnClickListener {
    /**
     * All fields are captured at bind time and are not read again when the tap happens.
     */
    final WeiTouTiaoDelegate delegate;
    final TalkModel model;
    final WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder;
    final int position;
    final String tabName;
    final String source;
    final int sceneType;

    WeiTouTiaoItemClickListener(WeiTouTiaoDelegate delegate, TalkModel model, WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder, int position, String tabName, String source, int sceneType) {
        this.delegate = delegate;
        this.model = model;
        this.holder = holder;
        this.position = position;
        this.tabName = tabName;
        this.source = source;
        this.sceneType = sceneType;
    }

    static final void handleClick(WeiTouTiaoItemClickListener listener, View v, JoinPoint joinPoint) {
        // A tap on a row with no model is ignored.
        if (listener.model == null) {
            return;
        }

        int id = v.getId();

        // This branch needs a publisher; when publisher is null, these ids fall through to the
        // final else and open the row.
        if ((id == R.id.loader_imge_view_container
                || id == R.id.tv_block_name_two
                || id == R.id.tv_time_two) && listener.model.publisher != null) { //单图/视频 图片点击/头像/发布者  跳转用户个人主页
            // 用户状态为 2 表示已被封号
            if (listener.model.publisher.user_status != 2) {
                // The publisher id goes in as friend_id, is serialized to JSON with Gson and
                // passed to UriBuilder along with the page path.
                Map<String, Object> param = new HashMap<>();
                param.put("friend_id", listener.model.publisher.id);
                String url = UriBuilder.buildUri("", "dynamic/homePage", new Gson().toJson(param));
                UiInterpreter.getInstance().open(url);
                //点击头像、头像和昵称头部点击事件
                EventLogger.getInstance().recordEvent(listener.delegate.getContext(), "", EventLogger.CODE_EVENT, null);
                EventLogger.getInstance().recordEvent(listener.delegate.getContext(), "", EventLogger.CODE_EVENT, null);
            } else {
                // A banned publisher gets a toast, and the row itself still opens.
                ToastUtils.show(listener.delegate.appContext.getApplicationContext(), "该用户已被封号，无法访问哦~");
                EventLogger.getInstance().recordEvent(listener.delegate.getContext(), "", EventLogger.CODE_EVENT, null);
                listener.delegate.onItemClick(listener.holder, listener.model, listener.position);
            }
        } else if (id == R.id.ll_comment_count
                && (TextUtils.isEmpty(listener.model.r_redirect_url) == false || TextUtils.isEmpty(listener.model.redirect_url) == false)) {
            NewsHomeController.getInstance().statisticsTalkClick(listener.tabName, listener.model, listener.position, listener.source, listener.sceneType);
            HashMap<String, Object> param = new HashMap<>();
            param.put("becomeRecommendType", listener.model.recomm_type);
            // With total_review at 0 the page is asked to focus input for a first comment;
            // otherwise it is asked to go to the comments.
            if (listener.model.total_review == 0) {
                //第一条评论
                param.put("becomeFirstResponder", true);
            } else {
                //去评论
                param.put("toComment", true);
            }
            //跳转后定位到评论
            param.put("locate_to_comment", true);
            // r_redirect_url takes priority, and redirect_url is used only when r_redirect_url is
            // empty.
            UiInterpreter.getInstance().open(TextUtils.isEmpty(listener.model.r_redirect_url) ? listener.model.redirect_url : listener.model.r_redirect_url, param);
        } else if (id == R.id.ll_share_count) {
            // Sharing uses the delegate's current activity.
            ItemLayoutHelper.shareTalk(listener.model, listener.delegate.getActivity());
        } else {
            listener.delegate.onItemClick(listener.holder, listener.model, listener.position);
        }
    }

    @Override
    public void onClick(final View v) {
        WovenClick.run(this, v, ItemClickAdvice::new);
    }
}
