package com.quavolix.news.ui.news_home.novel;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NovelRecommendClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final NovelRecommendHelper helper;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("HomeNovelRecommendHelper.java", NovelRecommendClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 163);
    }

    NovelRecommendClickListener(NovelRecommendHelper helper) {
        this.helper = helper;
    }

    static final void handleClick(NovelRecommendClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.helper.talkModel == null) {
            return;
        }
        if (StringUtils.isEmpty(listener.helper.talkModel.redirect_url)) {
            return;
        }
        UiInterpreter.getInstance().open(listener.helper.talkModel.redirect_url);
        listener.helper.trackAndOpen(listener.helper.context, listener.helper.talkModel.redirect_url,
                listener.helper.position,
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
            aspect.aroundOnClick(new NovelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
