package com.quavolix.news.ui.news_home.novel;

import android.view.View;

import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NovelCardClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final NovelRecommendHelper helper;
    final HomeNovelModel model;
    final NovelRecommendHelper.NovelCardGridAdapter adapter;
    final int index;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("HomeNovelRecommendHelper.java", NovelCardClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 220);
    }

    NovelCardClickListener(NovelRecommendHelper helper, NovelRecommendHelper.NovelCardGridAdapter adapter, HomeNovelModel model, int index) {
        this.helper = helper;
        this.adapter = adapter;
        this.model = model;
        this.index = index;
    }

    static final void handleClick(NovelCardClickListener listener, View view, JoinPoint joinPoint) {
        String redirectUrl = listener.model.getRedirect_url();
        UiInterpreter.getInstance().open(redirectUrl);

        if (listener.helper.firstClickPending) {
            if (!StringUtils.isEmpty(listener.helper.talkModel.redirect_url)) {
                listener.helper.firstClickPending = false;
                listener.helper.trackAndOpen(listener.adapter.context, listener.helper.talkModel.redirect_url,
                        listener.helper.position,
                        StatisticsAction.ACTION_FICTITIOUS_CLICK.getAction(),
                        1);
            }
        }

        listener.helper.trackAndOpen(listener.adapter.context, redirectUrl,
                listener.index,
                StatisticsAction.ACTION_CLICK.getAction(),
                1);
    }

    // 点击逻辑经由切面执行
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new NovelCardClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
