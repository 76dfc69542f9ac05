package com.quavolix.news.ui.adapter;

import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.util.NewsUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserClickClosure implements View.OnClickListener {

    final NewsReviewDetailAdapter adapter;
    private static JoinPoint.StaticPart clickJoinPoint;

    UserClickClosure(NewsReviewDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new AvatarClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void openUserProfile(UserClickClosure closure, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.tv_user_name || v.getId() == R.id.iv_user_avatar) {
            final NewsReviewModel review = (NewsReviewModel) v.getTag();
            NewsUtils.showReviewError(closure.adapter.context, review.publisher.id, review.publisher.error);
        }
    }

    static {
        initJoinPoint();
    }

    // 织入的 onClick 切点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("NewsReviewDetailAdapter.java", UserClickClosure.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 67);
    }

    // 将切面抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
