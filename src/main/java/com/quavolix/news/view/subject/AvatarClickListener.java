package com.quavolix.news.view.subject;

import android.view.View;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the avatar container; every tap is routed through an AspectJ around-advice
 * before the real work in handleClick runs.
 */
class AvatarClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FollowCardView cardView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // The static join point records the signature of the original anonymous click listener, so
        // the advice sees it under that name.
        Factory factory = new Factory("FollowCardView.java", AvatarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.view.subject.FollowCardView$2", "android.view.View", "v", "", "void"), 91);
    }

    AvatarClickListener(FollowCardView followCardView) {
        this.cardView = followCardView;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The advice decides whether the closure proceeds; handleClick runs only if it does.
            aspect.aroundOnClick(new AvatarClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any checked exception from the advice unchanged without declaring it.
            throw sneakyThrow(throwable);
        }
    }

    // Called from the woven closure with the original click arguments
    static final void handleClick(AvatarClickListener avatarClickListener, View view, JoinPoint joinPoint) {
        // Reads card fields set by bind, so a tap before bind fails with a NullPointerException.
        EventLogger.getInstance().recordEvent(avatarClickListener.cardView.getContext(), "gzkpdj", -323, "头像");
        NewsHomeController.getInstance().postCardStatistics("homeRecommendFollowCardUserIconClick", avatarClickListener.cardView.getContext(), avatarClickListener.cardView.feedPosition, avatarClickListener.cardView.itemIndex + 1, avatarClickListener.cardView.sectionIndex, 52, 2, avatarClickListener.cardView.recommendModel.getBi_redirect_url() == null ? "" : avatarClickListener.cardView.recommendModel.getBi_redirect_url().getClick_avatar(), avatarClickListener.cardView.talkModel.card_type);
        NewsModuleFacade.getInstance().jumpToPersonal(view.getContext(), avatarClickListener.cardView.recommendModel.getUser_id());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
