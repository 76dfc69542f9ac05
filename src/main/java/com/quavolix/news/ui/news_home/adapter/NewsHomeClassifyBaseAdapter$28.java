/*
 * Handles taps inside a follow-tab feed item for the captured talk model and position, dispatching
 * on the tapped view's id. Publisher views with a publisher present open the user's page or show a
 * toast, then log an event. The comment count opens the redirect url and the share count shares;
 * each logs an event and reports a follow-tab action to NewsHomeController2. Image views open an
 * extra url when one is set, and taps on any other view do nothing. Taps arrive through
 * AspectJFixAspect.aroundOnClick, which is given a ClickClosure holding this listener, the view
 * and a join point from the static part.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsFollowController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$28 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsHomeClassifyBaseAdapter this$0;
    final TalkModel val$talkModel;
    final int val$position;

    static {
        initStaticPart();
    }

    NewsHomeClassifyBaseAdapter$28(NewsHomeClassifyBaseAdapter adapter, TalkModel model, int position) {
        this.this$0 = adapter;
        this.val$talkModel = model;
        this.val$position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$28.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 2643);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$28 listener, View view, JoinPoint joinPoint) {
        // A null model ends the tap at once, before any id or field is read.
        if (listener.val$talkModel == null) {
            return;
        }
        int id = view.getId();
        // By precedence this is (id not the image container and not the second block name) OR
        // publisher null, so a publisher view tapped with no publisher is handled by the branches
        // below instead.
        if (id != R.id.loader_imge_view_container && id != R.id.tv_block_name_two || listener.val$talkModel.publisher == null) {
            if (id == R.id.ll_comment_count
                    && (!TextUtils.isEmpty(listener.val$talkModel.r_redirect_url) || !TextUtils.isEmpty(listener.val$talkModel.redirect_url))) {
                HashMap<String, Object> map = new HashMap<>();
                // Here the flag is set on every comment tap, whatever the review count.
                map.put("becomeFirstResponder", true);
                DilutionsRouter.getInstance()
                        .openWithParams(TextUtils.isEmpty(listener.val$talkModel.r_redirect_url) ? listener.val$talkModel.redirect_url : listener.val$talkModel.r_redirect_url, map);
                EventLogger.getInstance().recordEvent(listener.this$0.getContext(), "", EventLogger.CODE_EVENT, null);
                // Comments report action type 3 and shares type 2; the publisher id falls back to
                // 0 because this branch is reachable with a null publisher.
                NewsHomeController2.getInstance()
                        .postFollowTabAction("homeRecommendFollowTabComment", listener.this$0.context, 3, listener.val$talkModel.focuse_type, listener.val$talkModel.id,
                        listener.val$talkModel.publisher == null ? 0 : listener.val$talkModel.publisher.id, listener.val$talkModel.original_id);
            } else if (id == R.id.ll_share_count) {
                TalkShareHelper.share(listener.val$talkModel, listener.this$0.context);
                EventLogger.getInstance().recordEvent(listener.this$0.getContext(), "", EventLogger.CODE_EVENT, null);
                NewsHomeController2.getInstance()
                        .postFollowTabAction("homeRecommendFollowTabShare", listener.this$0.context, 2, listener.val$talkModel.focuse_type, listener.val$talkModel.id,
                        listener.val$talkModel.publisher == null ? 0 : listener.val$talkModel.publisher.id, listener.val$talkModel.original_id);
            } else if (!TextUtils.isEmpty(listener.val$talkModel.additional_redirect_url)
                    && (id == R.id.iv_image_video_list || id == R.id.iv_dynamic_view)) {
                DilutionsRouter.getInstance().open(listener.val$talkModel.additional_redirect_url);
                // The position is sent 1-based, so the first item, position 0, is reported as 1.
                NewsHomeController2.getInstance()
                        .postFollowTabContentClick("homeRecommendFollowTabContentClick", listener.this$0.context, listener.val$talkModel.additional_redirect_url,
                        listener.val$position + 1, listener.this$0.classifyId, 2);
            }
        } else {
            // user_status 2: the publisher's account is blocked
            if (listener.val$talkModel.publisher.user_status == 2) {
                ToastUtils.show(listener.this$0.context.getApplicationContext(),
                        "\u8be5\u7528\u6237\u5df2\u88ab\u5c01\u53f7\uff0c\u65e0\u6cd5\u8bbf\u95ee\u54e6~");
            } else {
                // Any status other than 2 opens the publisher's user page through
                // NewsFollowController.
                NewsFollowController.getInstance().openUserPage(listener.this$0.context, listener.val$talkModel.publisher.id);
            }
            // Logged on both outcomes, blocked or not.
            EventLogger.getInstance().recordEvent(listener.this$0.getContext(), "", EventLogger.CODE_EVENT, null);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            executor.aroundOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
