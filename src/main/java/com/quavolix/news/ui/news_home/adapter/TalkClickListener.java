/*
 * Dispatches clicks on the parts of a talk card in the news home list, chosen by the id of the
 * clicked view. onClick hands this listener, the view and a join point to the click aspect inside
 * a TalkClickClosure, whose run calls handleClick. handleClick tests the avatar or nickname, the
 * comment count, the share count and the image or dynamic view, in that order, and runs the first
 * branch that matches. It does nothing for a null talk or for any other view.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TalkClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter adapter;

    final TalkModel talk;

    final int position;

    TalkClickListener(BaseNewsHomeAdapter adapter, TalkModel talk, int position) {
        this.adapter = adapter;
        this.talk = talk;
        this.position = position;
    }

    static final void handleClick(TalkClickListener listener, View v, JoinPoint clickJoinPoint) {
        TalkModel talk = listener.talk;
        BaseNewsHomeAdapter adapter = listener.adapter;
        // A null talk ends the click before the view id is read, and no event is recorded.
        if (talk == null) {
            return;
        }

        int id = v.getId();
        // If publisher is null, an avatar or nickname click falls through to the later tests. None
        // of them checks those ids, so nothing happens.
        if ((id == R.id.loader_imge_view_container || id == R.id.tv_block_name_two)
            && talk.publisher != null) { // 点击头像或昵称
            // A user_status of 2 shows a toast instead of opening the personal page. The event
            // below is recorded in both cases.
            if (talk.publisher.user_status == 2) {//封号
                ToastUtils.show(adapter.activity.getApplicationContext(), "该用户已被封号，无法访问哦~");
            } else {
                NewsModuleFacade.getInstance().jumpToPersonal(adapter.activity, talk.publisher.id);
            }
            EventLogger.getInstance().recordEvent(adapter.getContext(), "", -334, null);
        } else if (id == R.id.ll_comment_count && (!TextUtils.isEmpty(talk.r_redirect_url) || !TextUtils.isEmpty(talk.redirect_url))) { // 点击评论跳转
            java.util.HashMap<String, Object> valueMap = new java.util.HashMap<>(); // 展示评论输入框
            valueMap.put("becomeFirstResponder", true);
            // r_redirect_url wins when it is non-empty. For example, with only redirect_url set,
            // redirect_url is opened.
            DilutionsRouter.getInstance().openUri(TextUtils.isEmpty(talk.r_redirect_url) ? talk.redirect_url : talk.r_redirect_url, valueMap);
            EventLogger.getInstance().recordEvent(adapter.getContext(), "", -334, null);
            // A null publisher is reported as id 0 rather than dereferenced, here and in the share
            // branch.
            NewsHomeController.getInstance().trackEvent("homeRecommendFollowTabComment", adapter.activity, 3, talk.focuse_type, talk.id, (talk.publisher == null ? 0 : talk.publisher.id), talk.original_id);
        } else if (id == R.id.ll_share_count) { // 点击分享
            AiIdentifyState.share(talk, adapter.activity);
            EventLogger.getInstance().recordEvent(adapter.getContext(), "", -334, null);
            NewsHomeController.getInstance().trackEvent("homeRecommendFollowTabShare", adapter.activity, 2, talk.focuse_type, talk.id, (talk.publisher == null ? 0 : talk.publisher.id), talk.original_id);
        } else if (!TextUtils.isEmpty(talk.additional_redirect_url) &&
            (id == R.id.iv_image_video_list || id == R.id.iv_dynamic_view)) {
            DilutionsRouter.getInstance().openUri(talk.additional_redirect_url);
            NewsHomeController.getInstance().trackEvent("homeRecommendFollowTabContentClick", adapter.activity, talk.additional_redirect_url, listener.position + 1, adapter.categoryId, 2);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, clickJoinPoint};
            aspect.aroundOnClick(new TalkClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    // Static join point describing onClick, handed to the click aspect
    static {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", TalkClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 2643);
    }

    // Rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
