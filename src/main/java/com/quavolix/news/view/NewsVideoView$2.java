package com.quavolix.news.view;

import android.app.Activity;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsVideoView$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final NewsVideoView outer;

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory aspectfactory;
        onClickJoinPoint = (aspectfactory = new Factory("NewsVideoView.java", NewsVideoView$2.class))
                .makeSJP("method-execution",
                aspectfactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 259);
    }

    NewsVideoView$2(NewsVideoView nSuperClass)
    {
        outer = nSuperClass;
    }

    static final void onClickAdvice(NewsVideoView$2 listener, View view, JoinPoint joinPoint)
    {
        if(NetworkUtils.isNetworkAvailable(listener.outer.getContext()))
        {
            NewsActionHelper.getInstance().collectNewsWithCallback((Activity)listener.outer.getContext(), listener.outer.videoId, true, "", listener.outer.resultCallback);
        } else
        {
            ToastUtils.showRes(listener.outer.getContext(), R.string.collect_news_failed);
        }
    }

    @Override
    public void onClick(View view)
    {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new NewsVideoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
