/*
 * Routes taps on a feed row, or on a follow-recommendation card, to navigation, sharing and
 * statistics. Each listener is built for one of the two delegate types, and the other delegate
 * field stays null. handleClick checks recommendDelegate first to choose the card path. onClick
 * passes the click through WovenClick with a ClickAdvice1 factory, while handleClick holds the
 * per-view behaviour. For row taps, handleClick reads the TalkModel captured at bind time and uses
 * the delegate's context and activity.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.ui.news_home.adapter.ItemLayoutHelper;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

import java.util.HashMap;

/**
 * Handles clicks on the name, avatar container, comment, share, video image and dynamic view. It
 * tells them apart by view id inside handleClick. Built for a follow-recommendation card
 * (FollowRecommendDelegate), it handles the card title's click instead.
 */
class FollowClickListener implements View.OnClickListener {
    /**
     * Null on card listeners, which return before reaching the row branches that read this field.
     */
    final FollowNormalDelegate delegate;
    final FollowRecommendDelegate recommendDelegate;
    final TalkModel model;
    final int position;
    /**
     * Always 0 for card listeners, because card statistics read the scene type from
     * recommendDelegate instead.
     */
    final int sceneType;

    FollowClickListener(FollowNormalDelegate delegate, TalkModel model, int position, int sceneType) {
        this.delegate = delegate;
        this.recommendDelegate = null;
        this.model = model;
        this.position = position;
        this.sceneType = sceneType;
    }

    FollowClickListener(FollowRecommendDelegate recommendDelegate, TalkModel model, int position) {
        this.delegate = null;
        this.recommendDelegate = recommendDelegate;
        this.model = model;
        this.position = position;
        this.sceneType = 0;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ClickAdvice1::new);
    }

    static final void handleClick(FollowClickListener clickListener, View v,JoinPoint joinPoint){
        // Card listeners return here, before the model null check, so onRecommendCardClick reads
        // model directly.
        if (clickListener.recommendDelegate != null) {
            clickListener.onRecommendCardClick();
            return;
        }
        if(clickListener.model==null){
            return;
        }
        int i = v.getId();
        // Avatar container or name: a publisher with user_status 2 gets a toast instead of the
        // personal page, and the event is logged in both cases. Without a publisher the tap does
        // nothing.
        if (i == R.id.loader_imge_view_container || i == R.id.tv_block_name_two) {
            if (clickListener.model.publisher != null) {
              if (clickListener.model.publisher.user_status == 2) {
                    ToastUtils.showToast(clickListener.delegate.appContext.getApplicationContext(), "该用户已被封号，无法访问哦~");
                } else {
                    NewsModuleFacade.getInstance().jumpToPersonal(clickListener.delegate.appContext, clickListener.model.publisher.id);
                }
                EventLogger.getInstance().recordEvent(clickListener.delegate.getContext(), "gztab-yh", EventLogger.CODE_EVENT, null);
                return;
            }
        } else if (i == R.id.ll_comment_count) {
            // A comment tap opens r_redirect_url when it is set, otherwise redirect_url, with
            // becomeFirstResponder set in the extras. With neither URL the tap is ignored and
            // nothing is logged.
            if(!TextUtils.isEmpty(clickListener.model.r_redirect_url)||!TextUtils.isEmpty(clickListener.model.redirect_url)){
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("becomeFirstResponder", true);
                UiInterpreter.getInstance().open(TextUtils.isEmpty(clickListener.model.r_redirect_url)?clickListener.model.redirect_url:clickListener.model.r_redirect_url, extra);
                EventLogger.getInstance().recordEvent(clickListener.delegate.getContext(), "gztab-hf", EventLogger.CODE_EVENT, null);
                // The third argument pairs with the event name: 1 content click, 2 share, 3
                // comment, and 4 praise in the delegate's praise handler. A missing publisher is
                // reported as id 0.
                NewsHomeController.getInstance().postFriendStatistics("homeRecommendFollowTabComment", clickListener.delegate.appContext, 3, clickListener.model.focuse_type, clickListener.model.id, clickListener.model.publisher == null ? 0 : clickListener.model.publisher.id, clickListener.model.original_id);
            }else{
                return;
            }
        } else if (i == R.id.ll_share_count) {
            // 分享
            ItemLayoutHelper.shareTalk(clickListener.model, clickListener.delegate.getActivity());
            EventLogger.getInstance().recordEvent(clickListener.delegate.getContext(), "gztab-zf", EventLogger.CODE_EVENT, null);
            NewsHomeController.getInstance().postFriendStatistics("homeRecommendFollowTabShare", clickListener.delegate.appContext, 2, clickListener.model.focuse_type, clickListener.model.id, clickListener.model.publisher == null ? 0 : clickListener.model.publisher.id, clickListener.model.original_id);
        } else if (!TextUtils.isEmpty(clickListener.model.additional_redirect_url) && ((i == R.id.iv_image_video_list || i == R.id.iv_dynamic_view))) {
            UiInterpreter.getInstance().open(clickListener.model.additional_redirect_url);
            NewsHomeController.getInstance().postFriendStatistics("homeRecommendFollowTabContentClick", clickListener.delegate.appContext, 1, clickListener.model.focuse_type, clickListener.model.id, clickListener.model.publisher == null ? 0 : clickListener.model.publisher.id, clickListener.model.original_id);
        }
    }

    private void onRecommendCardClick() {
        // Opens the follow-recommendation page. The statistics call sends position + 1, so the
        // card's position counts from 1 and adapter position 0 is reported as 1.
        String followUri = UriBuilder.buildUri("oblatia", "/recommend/follow", "");
        UiInterpreter.getInstance().open(followUri);

        //点击埋点
        NewsHomeController.getInstance().postCardStatistics("homeRecommendFollowCardClick", recommendDelegate.appContext,
                model.id, position + 1, recommendDelegate.getSceneType(),
                51, 2,
                model.redirect_url, model.card_type
        );

        EventLogger.getInstance().recordEvent(recommendDelegate.appContext, "gzkpdj", EventLogger.CODE_EVENT_WITH_LABEL, "更多");
    }
}
